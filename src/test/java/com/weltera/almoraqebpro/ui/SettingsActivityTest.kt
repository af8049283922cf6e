/*
 * Robolectric tests for SettingsActivity. The screen shows the saved employee, location readiness
 * and a server check. It opens the developer dialog and SupportActivity, logs out to a fresh login
 * task, and shows placeholder and state texts when signed out or when the stub is down. The last
 * test sets the language on the login screen and the theme in settings, then checks that both are
 * kept and applied to the configuration.
 */
package com.weltera.almoraqebpro.ui

import android.app.*
import android.content.Intent
import android.content.res.Configuration.*
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import com.weltera.almoraqebpro.data.SessionManager
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val server = StubServer()

    private fun assertShows(view: TextView, id: Int, vararg args: Any) = assertEquals(s(id, *args), view.text.toString())

    @Test
    fun showsEmployeeLocationAndServerThenLogsOut() {
        signIn("ahmad")
        grantLocation()
        val activity = launch<SettingsActivity>()
        val b = activity.binding
        assertShows(b.tvEmployeeNameInfo, settings_employee_name, "Ahmad Al-Khatib")
        assertShows(b.tvCompanyIdInfo, settings_company_code, "WLT100")
        assertShows(b.tvDeviceIdInfo, settings_device_id, SessionManager.deviceId(app))
        assertShows(b.tvLocationStatus, settings_location_ready)
        b.btnTestConnection.performClick()
        // The testing text is shown at once, before the reply arrives.
        assertShows(b.tvServerStatusSettings, settings_testing)
        waitForToast(s(settings_connection_success))
        assertShows(b.tvServerStatusSettings, settings_server_connected)

        b.btnDevInfoSettings.performClick()
        val dialog = latestDialog()
        assertEquals(s(settings_dev_title), shadowOf(dialog).title)
        assertEquals(s(settings_dev_message), shadowOf(dialog).message)
        // The neutral button opens SupportActivity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { true }
        assertEquals(SupportActivity::class.java.name, activity.nextStarted())

        // Logout clears the saved employee and starts login with NEW_TASK and CLEAR_TASK, so the
        // back stack is dropped.
        b.btnLogoutSettings.performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertNull(SessionManager.employee(app))
        b.btnBackSettings.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsPlaceholdersEachLocationStateAndServerDown() {
        server.stop()
        // There is no sign-in and no location permission, so the placeholders and the
        // missing-permission text show.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val b = controller.get().binding
        assertShows(b.tvEmployeeNameInfo, settings_employee_placeholder)
        assertShows(b.tvLocationStatus, settings_location_permission_missing)
        grantLocation()
        setProviderEnabled(false)
        setProviderEnabled(true, LocationManager.NETWORK_PROVIDER)
        // Location status is read again on resume, so the test pauses and resumes after each
        // change. GPS off with the network provider on gives the GPS-off text; both off gives the
        // all-off text.
        controller.pause().resume()
        assertShows(b.tvLocationStatus, settings_location_gps_off)
        setProviderEnabled(false, LocationManager.NETWORK_PROVIDER)
        controller.pause().resume()
        assertShows(b.tvLocationStatus, settings_location_all_off)
        b.btnTestConnection.performClick()
        waitForToast(s(settings_connection_failed))
        assertShows(b.tvServerStatusSettings, settings_server_disconnected)
    }

    @Test
    fun languageAndThemeAreSavedAndAppliedToEveryScreen() {
        // The language chosen on the login screen is stored and shows as checked in settings.
        launch<LoginActivity>().binding.rbLoginKurdish.performClick()
        waitFor { true }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        assertTrue(settings.get().binding.rbKurdish.isChecked)
        settings.get().binding.rbDark.performClick()
        waitFor { true }
        assertTrue(settings.get().binding.rbDark.isChecked)
        // Kurdish gives language ckb with a right-to-left layout; dark gives night mode in uiMode.
        assertEquals(listOf("ckb", View.LAYOUT_DIRECTION_RTL, UI_MODE_NIGHT_YES), settings.get().resources.configuration
            .run { listOf(locales[0].language, layoutDirection, uiMode and UI_MODE_NIGHT_MASK) })
    }
}
