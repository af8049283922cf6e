/*
 * Reply wrapping a success flag, an optional message and a possibly null list of Notification
 * records.
 */
package com.weltera.almoraqebpro.data

data class NotificationsResponse(
    val success: Boolean,
    val message: String?,
    val notifications: List<Notification>?
)
