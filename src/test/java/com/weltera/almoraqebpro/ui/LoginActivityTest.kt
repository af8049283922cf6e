/*
 * Robolectric tests for MainActivity routing and LoginActivity. logIn fills company WLT100, the
 * username and the password, then clicks login. The tests read the resulting toast, the next
 * started activity and the saved session, with the stub online or stopped.
 */
package com.weltera.almoraqebpro.ui

import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import com.weltera.almoraqebpro.data.SessionManager
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val server = StubServer()

    private fun logIn(username: String, password: String) = launch<LoginActivity>().apply {
        binding.etCompanyId.setText("WLT100")
        binding.etUsername.setText(username)
        binding.etPassword.setText(password)
        binding.btnLogin.performClick()
    }

    @Test
    fun launcherOpensLoginThenDashboardOnceSaved() {
        // Without a saved employee the launcher routes to login; after signIn it goes to the
        // dashboard.
        assertEquals(LoginActivity::class.java.name, launch<MainActivity>().nextStarted())
        signIn("ahmad")
        assertEquals(DashboardActivity::class.java.name, launch<MainActivity>().nextStarted())
    }

    @Test
    fun showsServerStatus() {
        val online = launch<LoginActivity>().binding
        waitFor { online.tvServerStatus.text == s(login_server_connected) }
        server.stop()
        val offline = launch<LoginActivity>().binding
        waitFor { offline.tvServerStatus.text == s(login_server_disconnected) }
    }

    @Test
    fun logsInOnlineAndSavesTheEmployee() {
        val activity = logIn("ahmad", "ahmad123")
        waitForToast(s(login_success, "Ahmad Al-Khatib"))
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())
        assertEquals(listOf("emp-1001", "WLT100", SessionManager.deviceId(app)),
            SessionManager.employee(app)!!.run { listOf(id, companyId, deviceId) })
    }

    @Test
    fun refusesEmptyFieldsWrongCredentialsAndAnotherDevice() {
        logIn("ahmad", "")
        waitForToast(s(login_fill_all_fields))
        logIn("ahmad", "wrong")
        waitForToast(s(login_invalid_credentials))
        signIn("omar")
        // Clearing the session preferences also drops the stored device id. omar then logs in with
        // a device id other than the one he signed in with, and the stub answers 403.
        app.getSharedPreferences("session", 0).edit().clear().commit()
        logIn("omar", "omar123")
        waitForToast(s(login_failed_code, 403))
        assertNull(SessionManager.employee(app))
    }

    @Test
    fun logsInOfflineOnlyWithCredentialsVerifiedOnline() {
        // The online sign-in comes first; offline login then accepts only the credentials it
        // verified.
        signIn("ahmad")
        SessionManager.logout(app)
        server.stop()
        val activity = logIn("ahmad", "ahmad123")
        waitForToast(s(login_offline_success, "Ahmad Al-Khatib"))
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())
        SessionManager.logout(app)
        // A password that was never verified online is refused offline, and no session is saved.
        logIn("ahmad", "other")
        waitForToast(s(login_connection_error) + ": " + s(login_offline_not_verified))
        assertNull(SessionManager.employee(app))
    }
}
