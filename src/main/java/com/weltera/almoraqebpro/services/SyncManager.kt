/*
 * Uploads locally stored service requests and attendance records that are still unsynced, one
 * record at a time. Each record the server accepts or rejects with a 4xx is marked synced in the
 * local database. Any other failure or exception stops the loop and returns retryNeeded, so the
 * records already handled stay marked and a later run picks up only the rest. Attendance uploads
 * first fetch a server challenge for each record.
 */
package com.weltera.almoraqebpro.services

import com.weltera.almoraqebpro.data.ApiService
import com.weltera.almoraqebpro.data.AppDatabase
import com.weltera.almoraqebpro.data.AttendanceRequest
import com.weltera.almoraqebpro.data.ServiceRequest

/**
 * مدير المزامنة
 *
 * يتحكم في عملية رفع البيانات المعلقة من قاعدة البيانات المحلية إلى السيرفر
 */
class SyncManager(
    private val db: AppDatabase,
    private val api: ApiService
) {
    /**
     * مزامنة طلبات الخدمة المعلقة
     */
    suspend fun syncPendingServiceRequests(): SyncResult {
        // Both counters are returned even on an early exit, so the caller sees partial progress.
        var syncedCount = 0
        var rejectedCount = 0

        val pending = db.serviceRequestDao().getUnsynced()
        for (request in pending) {
            try {
                val response = api.sendServiceRequest(
                    ServiceRequest(
                        employeeId = request.employeeId,
                        deviceId = request.deviceId,
                        companyId = request.companyId,
                        type = request.type,
                        amount = request.amount,
                        reason = request.reason,
                        requestedDate = request.requestedDate,
                        fromDate = request.fromDate,
                        toDate = request.toDate,
                        leavePaymentType = request.leavePaymentType
                    )
                )
                // A 2xx response alone is not enough, because the body's success flag must also be
                // true. A 2xx with a false flag or a null body is not a 4xx, so it ends the run
                // for retry.
                if (response.isSuccessful && response.body()?.success == true) {
                    db.serviceRequestDao().markSynced(request.id)
                    syncedCount++
                } else if (response.code() in 400..499) {
                    // رفض السيرفر (4xx) نهائي، لذا يُعلَّم الطلب كمُزامن حتى لا يُعاد إرساله
                    db.serviceRequestDao().markSynced(request.id)
                    rejectedCount++
                } else {
                    // Codes such as 500 stop the loop at once, leaving this record and all later
                    // ones unsynced for the next run.
                    return SyncResult(syncedCount, rejectedCount, true)
                }
            } catch (e: Exception) {
                // Network or parsing exceptions are handled like a server error, not like a
                // rejection.
                return SyncResult(syncedCount, rejectedCount, true)
            }
        }
        return SyncResult(syncedCount, rejectedCount, false)
    }

    /**
     * مزامنة سجلات الحضور المعلقة
     */
    suspend fun syncPendingAttendance(): SyncResult {
        var syncedCount = 0
        var rejectedCount = 0

        val pending = db.attendanceDao().getUnsynced()
        for (attendance in pending) {
            try {
                // A new challenge is requested for each record, and its id travels with that
                // record's upload.
                val challengeResponse = api.getChallenge(attendance.employeeId, attendance.deviceId)
                val challengeId = challengeResponse.body()?.challengeId

                // A 2xx response with a blank or missing challenge id is not a 4xx, so it also
                // stops the run for retry.
                if (!challengeResponse.isSuccessful || challengeId.isNullOrBlank()) {
                    // رفض السيرفر (4xx) نهائي، لذا يُعلَّم السجل كمُزامن حتى لا يُعاد إرساله
                    if (challengeResponse.code() in 400..499) {
                        db.attendanceDao().markSynced(attendance.id)
                        rejectedCount++
                    } else {
                        return SyncResult(syncedCount, rejectedCount, true)
                    }
                    continue
                }

                val resp = api.sendAttendance(
                    AttendanceRequest(
                        employeeId = attendance.employeeId,
                        companyId = attendance.companyId,
                        deviceId = attendance.deviceId,
                        challengeId = challengeId,
                        fingerprintToken = attendance.fingerprintToken,
                        latitude = attendance.latitude,
                        longitude = attendance.longitude,
                        type = attendance.type,
                        timestamp = attendance.timestamp
                    )
                )
                if (resp.isSuccessful && resp.body()?.success == true) {
                    db.attendanceDao().markSynced(attendance.id)
                    syncedCount++
                } else if (resp.code() in 400..499) {
                    // A 4xx on the upload itself is final as well, so the record is counted as
                    // rejected.
                    db.attendanceDao().markSynced(attendance.id)
                    rejectedCount++
                } else {
                    return SyncResult(syncedCount, rejectedCount, true)
                }
            } catch (e: Exception) {
                return SyncResult(syncedCount, rejectedCount, true)
            }
        }
        // Each pending record was synced or rejected, which includes the case of an empty list, so
        // no retry is needed.
        return SyncResult(syncedCount, rejectedCount, false)
    }
}
