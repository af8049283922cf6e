package com.weltera.almoraqebpro.ui

import android.Manifest
import android.app.*
import android.content.Intent
import android.content.res.Configuration.*
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.data.SessionManager
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

private fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

private fun grantLocation() = shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val server = StubServer()

    private fun assertShows(view: TextView, id: Int, vararg args: Any) = assertEquals(str(id, *args), view.text.toString())

    private fun config(activity: Activity) = activity.resources.configuration
        .run { listOf(locales[0].language, layoutDirection, uiMode and UI_MODE_NIGHT_MASK) }

    @Test
    fun showsEmployeeLocationAndServerThenLogsOut() {
        signIn("ahmad")
        grantLocation()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val b = activity.binding
        assertShows(b.tvEmployeeNameInfo, R.string.settings_employee_name, "Ahmad Al-Khatib")
        assertShows(b.tvCompanyIdInfo, R.string.settings_company_code, "WLT100")
        assertShows(b.tvDeviceIdInfo, R.string.settings_device_id, SessionManager.deviceId(app))
        assertShows(b.tvLocationStatus, R.string.settings_location_ready)
        assertShows(b.tvServerStatusSettings, R.string.settings_server_not_tested)
        b.btnTestConnection.performClick()
        assertShows(b.tvServerStatusSettings, R.string.settings_testing)
        waitForToast(str(R.string.settings_connection_success))
        assertShows(b.tvServerStatusSettings, R.string.settings_server_connected)

        b.btnDevInfoSettings.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(str(R.string.settings_dev_title), shadowOf(dialog).title)
        assertEquals(str(R.string.settings_dev_message), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(SupportActivity::class.java.name, activity.nextStarted())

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
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val b = controller.get().binding
        assertShows(b.tvEmployeeNameInfo, R.string.settings_employee_placeholder)
        assertShows(b.tvCompanyIdInfo, R.string.settings_company_placeholder)
        assertShows(b.tvDeviceIdInfo, R.string.settings_device_placeholder)
        assertShows(b.tvLocationStatus, R.string.settings_location_permission_missing)
        grantLocation()
        val location = shadowOf(controller.get().getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        controller.pause().resume()
        assertShows(b.tvLocationStatus, R.string.settings_location_gps_off)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        controller.pause().resume()
        assertShows(b.tvLocationStatus, R.string.settings_location_all_off)
        b.btnTestConnection.performClick()
        waitForToast(str(R.string.settings_connection_failed))
        assertShows(b.tvServerStatusSettings, R.string.settings_server_disconnected)
    }

    @Test
    fun languageAndThemeAreSavedAndAppliedToEveryScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().binding.rbLoginKurdish.performClick()
        idle()
        assertTrue(login.get().binding.rbLoginKurdish.isChecked)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        assertTrue(settings.get().binding.rbKurdish.isChecked)
        settings.get().binding.rbDark.performClick()
        idle()
        assertTrue(settings.get().binding.rbDark.isChecked)
        assertEquals(listOf("ckb", View.LAYOUT_DIRECTION_RTL, UI_MODE_NIGHT_YES), config(settings.get()))
        settings.get().binding.rbEnglish.performClick()
        idle()
        settings.get().binding.rbLight.performClick()
        idle()
        assertEquals(mapOf("language" to "en", "theme" to "light"), app.settings().all)
        val restarted = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(restarted.binding.rbLoginEnglish.isChecked)
        assertEquals(listOf("en", View.LAYOUT_DIRECTION_LTR, UI_MODE_NIGHT_NO), config(restarted))
    }
}
