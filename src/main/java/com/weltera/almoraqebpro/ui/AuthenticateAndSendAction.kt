/*
 * Acts as a no-argument callback that, when invoked, sends an attendance record of the given type
 * and location.
 */
package com.weltera.almoraqebpro.ui

import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AuthenticateAndSendAction(
    private val activity: DashboardActivity,
    private val type: String,
    private val location: Location
) : () -> Unit {
    override fun invoke() {
        // The new scope is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            activity.sendAttendance(type, location)
        }
    }
}
