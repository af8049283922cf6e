/*
 * Asks the server whether this employee on this device must record attendance, then enables or
 * dims the check-in and check-out buttons to match. The network call runs in the caller's
 * coroutine context, while view changes switch to the main thread.
 */
package com.weltera.almoraqebpro.ui

import com.weltera.almoraqebpro.data.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AttendanceRequirementRefresher(
    private val employeeId: String,
    private val deviceId: String,
    private val activity: DashboardActivity
) {
    suspend fun run() {
        try {
            val response = RetrofitClient.apiService.getAttendanceRequirement(employeeId, deviceId)
            val body = response.body()
            // A failed HTTP status, a missing body or a false success flag leaves the buttons as
            // they are.
            if (!response.isSuccessful || body == null || !body.success) return

            withContext(Dispatchers.Main) {
                // Only an explicit false disables the buttons; a null value keeps them enabled.
                val mustSkip = body.requiresAttendance == false
                activity.binding.btnCheckIn.isEnabled = !mustSkip
                activity.binding.btnCheckOut.isEnabled = !mustSkip
                activity.binding.btnCheckIn.alpha = if (mustSkip) 0.45f else 1f
                activity.binding.btnCheckOut.alpha = if (mustSkip) 0.45f else 1f
                if (mustSkip && !body.message.isNullOrBlank()) {
                    activity.binding.tvServerStatus.text = body.message
                    activity.binding.tvServerStatus.setTextColor(0xFF0284C7.toInt())
                }
            }
        } catch (_: Exception) {
            // Errors are ignored; the current button state is kept.
        }
    }
}
