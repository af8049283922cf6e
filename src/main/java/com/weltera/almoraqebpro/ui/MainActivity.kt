/*
 * Inflates its layout, picks the next screen based on whether a session employee is stored, starts
 * that screen and finishes itself.
 */
package com.weltera.almoraqebpro.ui

import android.content.Intent
import android.os.Bundle
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivityMainBinding

/** Launcher: the dashboard for a saved employee, else the login screen. */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMainBinding.inflate(layoutInflater).root)
        // This only checks that an employee is stored; DashboardActivity sends one with a blank
        // company code back to login.
        val next = if (SessionManager.employee(this) != null) DashboardActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
