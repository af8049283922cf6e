/*
 * Gson-mapped request and response bodies for ApiService, with field names matching the server's
 * JSON and @SerializedName mapping the server's _id onto id. Response types keep almost everything
 * nullable. The screens check isSuccessful and success == true together before they use a body.
 */
package com.weltera.almoraqebpro.data

import com.google.gson.annotations.SerializedName

/**
 * SessionManager stores this as JSON and reads it back on every launch. companyId and deviceId may
 * be absent, and DashboardActivity sends an employee with a blank companyId back to login.
 */
data class Employee(
    @SerializedName("_id")
    val id: String,
    val name: String?,
    val companyId: String?,
    val deviceId: String?
)

data class BasicResponse(
    val success: Boolean,
    val message: String?
)

data class ChallengeResponse(
    val success: Boolean,
    val challengeId: String?
)

data class AttendanceRequirementResponse(
    val success: Boolean,
    val requiresAttendance: Boolean?,
    val message: String?
)

/**
 * type is "check_in" or "check_out"; the history endpoint returns the stored requests as sent.
 */
data class AttendanceRequest(
    val employeeId: String,
    val companyId: String,
    val deviceId: String,
    val challengeId: String,
    val fingerprintToken: String,
    val latitude: Double,
    val longitude: Double,
    val type: String,
    val timestamp: String
)

/**
 * records reuses AttendanceRequest, so each history entry carries the same fields, challengeId
 * included.
 */
data class AttendanceHistoryResponse(
    val success: Boolean,
    val message: String?,
    val records: List<AttendanceRequest>?
)

/**
 * type is "loan" (amount) or "leave" (fromDate, toDate, leavePaymentType); dates are yyyy-MM-dd.
 */
data class ServiceRequest(
    val employeeId: String,
    val deviceId: String,
    val companyId: String,
    val type: String,
    val amount: Double?,
    val reason: String,
    val requestedDate: String,
    val fromDate: String?,
    val toDate: String?,
    val leavePaymentType: String?
)

data class ServiceRequestItem(
    @SerializedName("_id")
    val id: String?,
    val type: String?,
    val amount: Double?,
    val reason: String?,
    val fromDate: String?,
    val toDate: String?,
    val status: String?,
    val createdAt: String?
)

/**
 * This is the body of ApiService.sendJoinRequest: salary, workHours and the coordinates go as JSON
 * numbers, and the rest go as strings.
 */
data class JoinRequest(
    val name: String,
    val companyId: String,
    val companyName: String,
    val jobTitle: String,
    val phoneNumber: String,
    val salary: Double,
    val socialSecurity: String,
    val wageType: String,
    val workHours: Double,
    val workLocation: String,
    val shift: String,
    val latitude: Double,
    val longitude: Double
)
