/*
 * Reply carrying a success flag, an optional message and a nullable list of service request items.
 */
package com.weltera.almoraqebpro.data

data class MyRequestsResponse(
    val success: Boolean,
    val message: String?,
    val requests: List<ServiceRequestItem>?
)
