/*
 * Holds one position report: employee, company and device identifiers, coordinates, and a
 * timestamp kept as text.
 */
package com.weltera.almoraqebpro.data

data class LocationUpdateRequest(
    val employeeId: String,
    val companyId: String,
    val deviceId: String,
    val latitude: Double,
    val longitude: Double,
    val timestamp: String
)
