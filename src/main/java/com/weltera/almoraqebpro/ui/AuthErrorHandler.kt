/*
 * Shows a fingerprint error as a short toast, with the error text inserted into the formatted
 * dashboard string.
 */
package com.weltera.almoraqebpro.ui

import android.widget.Toast
import com.weltera.almoraqebpro.R

internal class AuthErrorHandler(
    private val activity: DashboardActivity
) : (String) -> Unit {
    override fun invoke(error: String) {
        Toast.makeText(
            activity,
            activity.getString(R.string.dash_fingerprint_error, error),
            Toast.LENGTH_SHORT
        ).show()
    }
}
