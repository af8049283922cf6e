/*
 * Pings the server and sets the dashboard's server-status label to connected or local-mode text,
 * each with its own color.
 */
package com.weltera.almoraqebpro.ui

import com.weltera.almoraqebpro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ServerStatusChecker(
    private val activity: DashboardActivity
) {
    suspend fun run() {
        // Any ping result other than true, null included, leads to the local-mode text.
        val online = ping() == true

        withContext(Dispatchers.Main) {
            if (online) {
                activity.binding.tvServerStatus.text = activity.getString(R.string.dash_server_connected)
                activity.binding.tvServerStatus.setTextColor(0xFF22C55E.toInt())
            } else {
                activity.binding.tvServerStatus.text = activity.getString(R.string.dash_server_local)
                activity.binding.tvServerStatus.setTextColor(0xFFF59E0B.toInt())
            }
        }
    }
}
