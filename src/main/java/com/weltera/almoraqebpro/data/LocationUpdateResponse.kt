/*
 * Result of a location update: a success flag and a message that may be null.
 */
package com.weltera.almoraqebpro.data

data class LocationUpdateResponse(
    val success: Boolean,
    val message: String?
)
