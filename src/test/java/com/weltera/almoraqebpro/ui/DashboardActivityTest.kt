/*
 * Robolectric tests for DashboardActivity against the Node stub. Each test opens the screen with
 * location permission and GPS set as needed, then simulates a GPS fix and a fingerprint result. It
 * then checks the views, the toasts and the records the stub saved. Offline cases stop the stub,
 * so attendance lands in the local queue and is synced, with a notification, when the screen opens
 * again online.
 */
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
import okhttp3.mockwebserver.*
import java.util.concurrent.TimeUnit
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    @get:Rule
    val server = StubServer()

    // This fixed fix is what every test simulates; its coordinates and 8 m accuracy reappear in
    // the assertions.
    private val location = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 33.3152
        longitude = 44.3661
        accuracy = 8f
    }

    private fun open(gps: Boolean = true, permission: Boolean = true): DashboardActivity {
        if (permission) grantLocation()
        setProviderEnabled(gps)
        // Waits until the start-up checks move the status away from the ready text, so assertions
        // do not race them.
        return launch<DashboardActivity>().also { a -> waitFor { a.binding.tvFingerprintStatus.text != s(dash_xml_fingerprint_ready) } }
    }

    private fun press(button: android.view.View, fingerprint: Boolean = true) {
        // The click starts the location request, so the fix must be simulated after it. One idle
        // then lets the activity handle the fix before the fingerprint prompt is answered.
        button.performClick()
        shadowOf(button.context.getSystemService(LocationManager::class.java)).simulateLocation(location)
        waitFor { true }
        if (fingerprint) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    @Test
    fun showsEmployeeServerGpsAndSyncState() {
        signIn("ahmad")
        val b = open().binding
        assertEquals(s(dash_welcome, "Ahmad Al-Khatib"), b.tvWelcome.text)
        assertEquals(s(dash_employee_label, "emp-1001"), b.tvEmployeeIdTile.text)
        assertEquals(s(dash_company_code_label, "WLT100"), b.tvCompanyInfo.text)
        assertEquals(SessionManager.deviceId(app), b.tvDeviceInfo.text)
        assertEquals(s(dash_gps_on), b.tvGpsStatus.text)
        assertEquals(s(dash_server_connected), b.tvServerStatus.text)
        assertEquals(s(dash_synced_ready), b.tvFingerprintStatus.text)
        assertTrue(b.btnCheckIn.isEnabled)
    }

    @Test
    fun disablesAttendanceWhenNotRequired() {
        // The stub's account for sara does not require attendance, so both attendance buttons end
        // up disabled.
        signIn("sara")
        val b = open().binding
        waitFor { !b.btnCheckIn.isEnabled }
        assertFalse(b.btnCheckOut.isEnabled)
        assertEquals("Attendance is not required for your account", b.tvServerStatus.text)
    }

    @Test
    fun checksInWithFingerprintAndLocation() {
        signIn("ahmad")
        val b = open().binding
        press(b.btnCheckIn)
        waitForToast(s(dash_attendance_success, s(dash_attendance_word)))
        val record = server.records("attendance").single()
        assertEquals("check_in", record["type"].asString)
        assertEquals(33.3152, record["latitude"].asDouble, 0.0)
        // Coordinates are shown with six decimals.
        assertEquals("33.315200, 44.366100", b.tvLastLocation.text)
        assertEquals(s(dash_accuracy_meters, 8f), b.tvAccuracy.text)
    }

    @Test
    fun savesCheckOutOfflineThenSyncsItWithANotification() {
        signIn("ahmad")
        // Stopping the stub before launch makes the dashboard start in local mode.
        server.stop()
        val b = open().binding
        assertEquals(s(dash_server_local), b.tvServerStatus.text)
        press(b.btnCheckOut)
        waitForToast(s(dash_offline_saved, s(dash_exit_word)))
        waitFor { b.tvFingerprintStatus.text == s(dash_local_pending, 1) }

        // Restarts the stub on a new port and signs in again. The database is not reset in
        // between, so opening the screen syncs the saved check-out once and posts one notification
        // with the count.
        server.before()
        signIn("ahmad")
        val online = open().binding
        waitFor { online.tvFingerprintStatus.text == s(dash_synced_ready) }
        assertEquals("check_out", server.records("attendance").single()["type"].asString)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(s(sync_message_synced, 1), notification.extras.getString("android.text"))
    }

    @Test
    fun refusesWithoutPermissionGpsOrFingerprintAndShowsServerRejection() {
        val employee = signIn("ahmad")
        // Without permission, the click requests ACCESS_FINE_LOCATION and shows a toast saying it
        // is required.
        val noPermission = open(permission = false)
        noPermission.binding.btnCheckIn.performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(noPermission).lastRequestedPermission.requestedPermissions[0])
        waitForToast(s(dash_location_permission_required))

        // With GPS off, the click opens the enable-GPS dialog instead.
        open(gps = false).binding.btnCheckIn.performClick()
        waitFor { latestDialog() != null }
        assertEquals(s(dash_gps_dialog_title), shadowOf(latestDialog()).title)

        press(open().binding.btnCheckIn, fingerprint = false)
        // A biometric error is shown in a toast with the system's message.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        waitForToast(s(dash_fingerprint_error, "Too many attempts"))

        // Saving the employee under another company id makes the server reject the check-in. The
        // toast is matched by prefix, and nothing is queued locally.
        SessionManager.login(app, employee.copy(companyId = "WLT999"), "WLT100", "ahmad", "ahmad123")
        press(open().binding.btnCheckIn)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(s(dash_fingerprint_rejected, "")) == true }
        assertEquals(0, AppDatabase.getDatabase(app).attendanceDao().countUnsynced())
    }

    @Test
    fun overlappingSyncsSendAPendingRecordOnce() {
        AppDatabase.getDatabase(app).attendanceDao()
            .insert(PendingAttendance(0, signIn("ahmad").id, "WLT100", "d", "t", 1.0, 2.0, "check_in", "2026-12-16T08:00:00Z"))
        // Every reply waits 300 ms before its headers, so the syncs started by setup and by
        // pause/resume overlap.
        val slow = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS)
                    .setBody("""{"success":true,"requiresAttendance":true,"challengeId":"c"}""")
            }
            RetrofitClient.baseUrl = url("/").toString()
        }
        grantLocation()
        val b = Robolectric.buildActivity(DashboardActivity::class.java).setup().pause().resume().get().binding
        waitFor { b.tvFingerprintStatus.text == s(dash_synced_ready) }
        // Of all the requests the slow server saw, exactly one posted to /api/attendance.
        assertEquals(1, List(slow.requestCount) { slow.takeRequest().path }.count { it == "/api/attendance" })
        slow.shutdown()
    }

    @Test
    fun sendsLocationOrSaysWhyNot() {
        signIn("ahmad")
        val button = open().binding.btnSendLocation
        press(button, fingerprint = false)
        waitForToast(s(dash_location_sent))
        assertEquals(44.3661, server.records("locations").single()["longitude"].asDouble, 0.0)
        // With the stub down, sending the location reports failure.
        server.stop()
        press(button, fingerprint = false)
        waitForToast(s(dash_location_offline_failed))
    }
}
