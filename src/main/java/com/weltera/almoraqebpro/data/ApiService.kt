/*
 * Declares the HTTP endpoints the app calls as Retrofit suspend functions. No path starts with a
 * slash, so every path resolves against RetrofitClient.baseUrl. Each call returns a Response
 * wrapper, so a failed call is read through its status code and error body, while an unreachable
 * server surfaces as a thrown IOException that the screens catch to fall back to offline handling.
 * Attendance is a two-step exchange: getChallenge first, then sendAttendance carrying the returned
 * challengeId.
 */
package com.weltera.almoraqebpro.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @GET("api/ping")
    suspend fun ping(): Response<BasicResponse>

    /**
     * DashboardActivity fetches a new challenge before every attendance send. It saves the record
     * offline when this call answers 5xx or gives a blank challengeId.
     */
    @GET("api/attendance/challenge")
    suspend fun getChallenge(
        @Query("employeeId") employeeId: String,
        @Query("deviceId") deviceId: String
    ): Response<ChallengeResponse>

    @POST("api/attendance")
    suspend fun sendAttendance(@Body request: AttendanceRequest): Response<BasicResponse>

    @GET("api/attendance/requirement")
    suspend fun getAttendanceRequirement(
        @Query("employeeId") employeeId: String,
        @Query("deviceId") deviceId: String
    ): Response<AttendanceRequirementResponse>

    @GET("api/attendance/history")
    suspend fun getAttendanceHistory(@Query("employeeId") employeeId: String): Response<AttendanceHistoryResponse>

    @POST("api/location")
    suspend fun updateLocation(@Body request: LocationUpdateRequest): Response<LocationUpdateResponse>

    @POST("api/requests")
    suspend fun sendServiceRequest(@Body request: ServiceRequest): Response<BasicResponse>

    @GET("api/requests")
    suspend fun getMyRequests(@Query("employeeId") employeeId: String): Response<MyRequestsResponse>

    @GET("api/notifications")
    suspend fun getNotifications(@Query("employeeId") employeeId: String): Response<NotificationsResponse>

    /**
     * Both notification calls put the id in the path and still pass employeeId as a query
     * parameter.
     */
    @POST("api/notifications/{id}/read")
    suspend fun markNotificationRead(
        @Path("id") id: String,
        @Query("employeeId") employeeId: String
    ): Response<BasicResponse>

    @POST("api/notifications/{id}/listened")
    suspend fun markNotificationListened(
        @Path("id") id: String,
        @Query("employeeId") employeeId: String
    ): Response<BasicResponse>

    @POST("api/join-requests")
    suspend fun sendJoinRequest(@Body request: JoinRequest): Response<BasicResponse>
}
