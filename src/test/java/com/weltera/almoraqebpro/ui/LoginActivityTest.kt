package com.weltera.almoraqebpro.ui

import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.StubServer
import com.weltera.almoraqebpro.app
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.nextStarted
import com.weltera.almoraqebpro.signIn
import com.weltera.almoraqebpro.waitFor
import com.weltera.almoraqebpro.waitForToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val server = StubServer()

    private fun logIn(company: String, username: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = activity.binding
        binding.etCompanyId.setText(company)
        binding.etUsername.setText(username)
        binding.etPassword.setText(password)
        binding.btnLogin.performClick()
        return activity
    }

    @Test
    fun launcherOpensLoginThenDashboardOnceSaved() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, first.nextStarted())
        signIn("ahmad")
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, second.nextStarted())
    }

    @Test
    fun showsServerStatus() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { activity.binding.tvServerStatus.text == app.getString(R.string.login_server_connected) }
        server.stop()
        val offline = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { offline.binding.tvServerStatus.text == app.getString(R.string.login_server_disconnected) }
    }

    @Test
    fun logsInOnlineAndSavesTheEmployee() {
        val activity = logIn("WLT100", "ahmad", "ahmad123")
        waitForToast(app.getString(R.string.login_success, "Ahmad Al-Khatib"))
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())
        val saved = SessionManager.employee(app)!!
        assertEquals("emp-1001", saved.id)
        assertEquals("WLT100", saved.companyId)
        assertEquals(SessionManager.deviceId(app), saved.deviceId)
    }

    @Test
    fun refusesEmptyFieldsWrongCredentialsAndAnotherDevice() {
        logIn("WLT100", "ahmad", "")
        waitForToast(app.getString(R.string.login_fill_all_fields))
        logIn("WLT100", "ahmad", "wrong")
        waitForToast(app.getString(R.string.login_invalid_credentials))
        app.getSharedPreferences("session", 0).edit().putString("device_id", "other-phone").commit()
        signIn("omar")
        app.getSharedPreferences("session", 0).edit().clear().commit()
        logIn("WLT100", "omar", "omar123")
        waitForToast(app.getString(R.string.login_failed_code, 403))
        assertNull(SessionManager.employee(app))
    }

    @Test
    fun logsInOfflineOnlyWithCredentialsVerifiedOnline() {
        logIn("WLT100", "ahmad", "ahmad123")
        waitForToast(app.getString(R.string.login_success, "Ahmad Al-Khatib"))
        SessionManager.logout(app)
        server.stop()
        val activity = logIn("WLT100", "ahmad", "ahmad123")
        waitForToast(app.getString(R.string.login_offline_success, "Ahmad Al-Khatib"))
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())
        SessionManager.logout(app)
        logIn("WLT100", "ahmad", "other")
        waitForToast(app.getString(R.string.login_connection_error) + ": " + app.getString(R.string.login_offline_not_verified))
        assertNull(SessionManager.employee(app))
    }
}
