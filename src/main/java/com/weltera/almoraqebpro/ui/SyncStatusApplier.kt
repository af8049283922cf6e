/*
 * Sets the fingerprint status label from the number of records still waiting to sync. It touches
 * views directly, so run must be called on the main thread.
 */
package com.weltera.almoraqebpro.ui

import com.weltera.almoraqebpro.R

internal class SyncStatusApplier(
    private val pendingTotal: Int,
    private val activity: DashboardActivity
) {
    fun run() {
        // A count of zero or below shows the synced-and-ready message.
        if (pendingTotal > 0) {
            activity.binding.tvFingerprintStatus.text = activity.getString(R.string.dash_local_pending, pendingTotal)
            activity.binding.tvFingerprintStatus.setTextColor(0xFFFACC15.toInt())
        } else {
            activity.binding.tvFingerprintStatus.text = activity.getString(R.string.dash_synced_ready)
            activity.binding.tvFingerprintStatus.setTextColor(0xFF22C55E.toInt())
        }
    }
}
