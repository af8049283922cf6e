package com.weltera.almoraqebpro.ui

import android.Manifest
import android.app.NotificationManager
import android.hardware.biometrics.BiometricPrompt
import android.location.*
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import com.weltera.almoraqebpro.data.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    @get:Rule
    val server = StubServer()

    private val location = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 33.3152
        longitude = 44.3661
        accuracy = 8f
    }

    private fun open(gps: Boolean = true, permission: Boolean = true): DashboardActivity {
        if (permission) grantLocation()
        setProviderEnabled(gps)
        val activity = launch<DashboardActivity>()
        waitFor { activity.binding.tvFingerprintStatus.text != s(dash_xml_fingerprint_ready) }
        return activity
    }

    /** Clicks a button, gives the current location and, for attendance, answers the fingerprint prompt. */
    private fun DashboardActivity.press(button: android.view.View, fingerprint: Boolean = true) {
        button.performClick()
        shadowOf(getSystemService(LocationManager::class.java)).simulateLocation(location)
        waitFor { true }
        if (fingerprint) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    @Test
    fun showsEmployeeServerGpsAndSyncState() {
        val employee = signIn("ahmad")
        val b = open().binding
        assertEquals(s(dash_welcome, "Ahmad Al-Khatib"), b.tvWelcome.text)
        assertEquals(s(dash_employee_label, employee.id), b.tvEmployeeIdTile.text)
        assertEquals(s(dash_company_code_label, "WLT100"), b.tvCompanyInfo.text)
        assertEquals(SessionManager.deviceId(app), b.tvDeviceInfo.text)
        assertEquals(s(dash_gps_on), b.tvGpsStatus.text)
        assertEquals(s(dash_server_connected), b.tvServerStatus.text)
        assertEquals(s(dash_synced_ready), b.tvFingerprintStatus.text)
        assertTrue(b.btnCheckIn.isEnabled)
    }

    @Test
    fun disablesAttendanceWhenNotRequiredAndShowsLocalModeOffline() {
        signIn("sara")
        val activity = open()
        waitFor { !activity.binding.btnCheckIn.isEnabled }
        assertFalse(activity.binding.btnCheckOut.isEnabled)
        assertEquals("Attendance is not required for your account", activity.binding.tvServerStatus.text)
        server.stop()
        val offline = open()
        assertEquals(s(dash_server_local), offline.binding.tvServerStatus.text)
        assertTrue(offline.binding.btnCheckIn.isEnabled)
    }

    @Test
    fun checksInWithFingerprintAndLocation() {
        signIn("ahmad")
        val activity = open()
        activity.press(activity.binding.btnCheckIn)
        waitForToast(s(dash_attendance_success, s(dash_attendance_word)))
        val record = server.state().getAsJsonArray("attendance").single().asJsonObject
        assertEquals("check_in", record["type"].asString)
        assertEquals(33.3152, record["latitude"].asDouble, 0.0)
        assertEquals("33.315200, 44.366100", activity.binding.tvLastLocation.text)
        assertEquals(s(dash_accuracy_meters, 8f), activity.binding.tvAccuracy.text)
    }

    @Test
    fun savesCheckOutOfflineThenSyncsItWithANotification() {
        signIn("ahmad")
        server.stop()
        val activity = open()
        activity.press(activity.binding.btnCheckOut)
        waitForToast(s(dash_offline_saved, s(dash_exit_word)))
        waitFor { activity.binding.tvFingerprintStatus.text == s(dash_local_pending, 1) }

        server.before()
        signIn("ahmad")
        val online = open()
        waitFor { online.binding.tvFingerprintStatus.text == s(dash_synced_ready) }
        assertEquals("check_out", server.state().getAsJsonArray("attendance").single().asJsonObject["type"].asString)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(s(sync_message_synced, 1), notification.extras.getString("android.text"))
        assertEquals(s(sync_channel_name), manager.getNotificationChannel("sync").name)
    }

    @Test
    fun refusesWithoutPermissionGpsOrFingerprintAndShowsServerRejection() {
        val employee = signIn("ahmad")
        val noPermission = open(permission = false)
        noPermission.binding.btnCheckIn.performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(noPermission).lastRequestedPermission.requestedPermissions[0])
        waitForToast(s(dash_location_permission_required))

        open(gps = false).binding.btnCheckIn.performClick()
        waitFor { latestDialog() != null }
        assertEquals(s(dash_gps_dialog_title), shadowOf(latestDialog()).title)

        val activity = open()
        activity.press(activity.binding.btnCheckIn, fingerprint = false)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        waitForToast(s(dash_fingerprint_error, "Too many attempts"))

        SessionManager.login(app, employee.copy(companyId = "WLT999"), "WLT100", "ahmad", "ahmad123")
        val otherCompany = open()
        otherCompany.press(otherCompany.binding.btnCheckIn)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(s(dash_fingerprint_rejected, "")) == true }
        assertEquals(0, AppDatabase.getDatabase(app).attendanceDao().countUnsynced())
    }

    @Test
    fun sendsLocationOrSaysWhyNot() {
        signIn("ahmad")
        val activity = open()
        activity.press(activity.binding.btnSendLocation, fingerprint = false)
        waitForToast(s(dash_location_sent))
        assertEquals(44.3661, server.state().getAsJsonArray("locations").single().asJsonObject["longitude"].asDouble, 0.0)
        server.stop()
        activity.press(activity.binding.btnSendLocation, fingerprint = false)
        waitForToast(s(dash_location_offline_failed))
    }
}
