/*
 * Runs the main screen of a logged-in employee: check-in and check-out, sending the current
 * location, and pushing records saved offline. A tap goes through withLocation (permission, GPS,
 * one fix), and attendance also goes through a biometric prompt before any network call.
 * sendAttendance asks for a challenge, sends the record, and keeps it in the local database when
 * the server cannot take it. Each onResume, and each attendance attempt, ends in sync, which sends
 * pending rows under a lock shared by all instances, posts the result and shows how many remain.
 * All coroutines run in the activity's MainScope, which onDestroy cancels.
 */
package com.weltera.almoraqebpro.ui

import android.Manifest
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.Settings
import com.google.gson.Gson
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.AttendanceRequest
import com.weltera.almoraqebpro.data.BasicResponse
import com.weltera.almoraqebpro.data.Employee
import com.weltera.almoraqebpro.data.LocationUpdateRequest
import com.weltera.almoraqebpro.data.PendingAttendance
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivityDashboardBinding
import com.weltera.almoraqebpro.services.SyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.UUID

class DashboardActivity : BaseActivity() {
    lateinit var binding: ActivityDashboardBinding
    private lateinit var employee: Employee
    private lateinit var deviceId: String
    private val scope = MainScope()
    private val locationManager get() = getSystemService(LocationManager::class.java)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val saved = SessionManager.employee(this)
        // This returns before the lateinit fields are set, which is why onResume checks employee
        // first. Every companyId!! below relies on this non-blank check.
        if (saved == null || saved.companyId.isNullOrBlank()) {
            toast(getString(R.string.dash_employee_data_incomplete))
            SessionManager.logout(this)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        employee = saved
        // This is the same id that LoginActivity sends with the login request.
        deviceId = SessionManager.deviceId(this)
        binding.tvWelcome.text = getString(R.string.dash_welcome, saved.name ?: getString(R.string.dash_default_employee))
        binding.tvEmployeeIdTile.text = getString(R.string.dash_employee_label, saved.id)
        binding.tvCompanyInfo.text = getString(R.string.dash_company_code_label, saved.companyId)
        binding.tvDeviceInfo.text = deviceId
        // Attendance gets a location first and then biometrics; sending a location skips the
        // prompt.
        binding.btnCheckIn.setOnClickListener { withLocation { authenticate(TYPE_CHECK_IN, it) } }
        binding.btnCheckOut.setOnClickListener { withLocation { authenticate(TYPE_CHECK_OUT, it) } }
        binding.btnSendLocation.setOnClickListener { withLocation { scope.launch { sendLocation(it) } } }
        binding.btnBackTop.setOnClickListener { binding.root.smoothScrollTo(0, 0) }
        binding.navHome.setOnClickListener { binding.root.smoothScrollTo(0, 0); toast(getString(R.string.dash_home_hint)) }
        binding.navBioActive.setOnClickListener { toast(getString(R.string.dash_home_hint)) }
        binding.navServices.setOnClickListener { startActivity(Intent(this, ServicesActivity::class.java)) }
        binding.navNotif.setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }
        binding.navSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Its answer arrives under
        // REQUEST_NOTIFICATIONS, which onRequestPermissionsResult returns on without acting.
        if (Build.VERSION.SDK_INT >= 33 &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATIONS)
        }
    }

    override fun onResume() {
        super.onResume()
        // This matches the early return in onCreate, where the activity finishes without setting
        // employee.
        if (!::employee.isInitialized) return
        showGpsState()
        // The three steps run one after another on IO, keeping network and database work off the
        // main thread; sync switches to Main itself for the UI part.
        scope.launch(Dispatchers.IO) {
            ServerStatusChecker(this@DashboardActivity).run()
            AttendanceRequirementRefresher(employee.id, deviceId, this@DashboardActivity).run()
            sync()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_LOCATION) return
        // An empty result, as when the request is cancelled, counts as denied, and only the first
        // entry, fine location, is looked at.
        val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        toast(getString(if (granted) R.string.dash_location_permission_granted else R.string.dash_location_permission_required))
    }

    /**
     * Updates the GPS label as a side effect and returns whether the GPS provider is on.
     */
    private fun showGpsState(): Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER).also {
        binding.tvGpsStatus.text = getString(if (it) R.string.dash_gps_on else R.string.dash_gps_off)
    }

    /** Permission, then GPS, then the current location, shown and handed on. */
    private fun withLocation(onLocation: (Location) -> Unit) {
        // Without permission this only asks and returns, so the user has to tap again once it is
        // granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            toast(getString(R.string.dash_location_permission_first))
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
            return
        }
        if (!showGpsState()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.dash_gps_dialog_title)
                .setMessage(R.string.dash_gps_dialog_message)
                .setPositiveButton(R.string.dash_open_settings) { _, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setNegativeButton(R.string.dash_cancel, null)
                .show()
            return
        }
        // Asks for one fresh fix (API 30 and up), delivered on the main executor; a null location
        // means no fix was obtained.
        locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, null, mainExecutor) { location ->
            if (location == null) {
                toast(getString(R.string.dash_location_error, getString(R.string.dash_gps_off)))
            } else {
                // Locale.US keeps Latin digits and a decimal dot, which an Arabic or Persian
                // locale would otherwise change.
                binding.tvLastLocation.text = String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude)
                binding.tvAccuracy.text = getString(R.string.dash_accuracy_meters, location.accuracy)
                onLocation(location)
            }
        }
    }

    private fun authenticate(type: String, location: Location) {
        // The platform prompt requires a negative button, and its empty handler just lets the
        // prompt close.
        BiometricPrompt.Builder(this)
            .setTitle(getString(R.string.biometric_title))
            .setSubtitle(getString(R.string.biometric_subtitle))
            .setNegativeButton(getString(R.string.biometric_cancel), mainExecutor) { _, _ -> }
            .build()
            .authenticate(CancellationSignal(), mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
                    AuthenticateAndSendAction(this@DashboardActivity, type, location)()

                // Called once when the prompt ends without success, including when it is
                // cancelled.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                    AuthErrorHandler(this@DashboardActivity)(errString.toString())

                // Called for each rejected attempt while the prompt stays open.
                override fun onAuthenticationFailed() = toast(getString(R.string.biometric_failed))
            })
    }

    /** Challenge, then the attendance; with no server, or a server error, the record waits in the local database. */
    suspend fun sendAttendance(type: String, location: Location) {
        val word = getString(if (type == TYPE_CHECK_IN) R.string.dash_attendance_word else R.string.dash_exit_word)
        // The record is built before any network call, so the offline copy keeps the tap time and
        // one token for this attempt; Instant.toString gives ISO-8601 in UTC.
        val record = PendingAttendance(
            employeeId = employee.id, companyId = employee.companyId!!, deviceId = deviceId,
            fingerprintToken = UUID.randomUUID().toString(), latitude = location.latitude,
            longitude = location.longitude, type = type, timestamp = Instant.now().toString()
        )
        val message = try {
            val api = RetrofitClient.apiService
            val challenge = api.getChallenge(record.employeeId, record.deviceId)
            val challengeId = challenge.body()?.challengeId
            // A 200 with a null or blank challengeId falls through to the last branch, because 200
            // is not in 400..499, and is saved offline.
            if (challenge.isSuccessful && !challengeId.isNullOrBlank()) {
                val response = api.sendAttendance(
                    AttendanceRequest(
                        record.employeeId, record.companyId, record.deviceId, challengeId, record.fingerprintToken,
                        record.latitude, record.longitude, record.type, record.timestamp
                    )
                )
                // Only a 2xx with success true counts as sent. A 4xx is a refusal shown with the
                // server's message and not kept, while a 5xx, or a 2xx with success false, is kept
                // for a later sync.
                when {
                    response.isSuccessful && response.body()?.success == true ->
                        getString(R.string.dash_attendance_success, word)
                    response.code() in 400..499 -> getString(R.string.dash_fingerprint_rejected, serverMessage(response))
                    else -> saveOffline(record, word)
                }
            } else if (challenge.code() in 400..499) {
                // A refused challenge, for example a 403, is shown with its code, and nothing is
                // saved.
                getString(R.string.dash_challenge_failed, challenge.code())
            } else {
                saveOffline(record, word)
            }
        } catch (_: IOException) {
            // Only network failures land here; other exceptions propagate.
            saveOffline(record, word)
        }
        // The toast is switched to the main thread because this function may run elsewhere; the
        // sync that follows may send the record that was just saved.
        withContext(Dispatchers.Main) { toast(message) }
        sync()
    }

    private fun saveOffline(record: PendingAttendance, word: String): String {
        // The new row starts unsynced, so the next sync picks it up.
        DatabaseProvider(this)().attendanceDao().insert(record)
        return getString(R.string.dash_offline_saved, word)
    }

    /**
     * The error body is read once and parsed as BasicResponse JSON for its message, with the
     * status code as the fallback. A body that is not JSON, or that has no message, yields a
     * string such as "500".
     */
    private fun serverMessage(response: Response<*>): String = response.errorBody()?.string()
        ?.let { runCatching { Gson().fromJson(it, BasicResponse::class.java).message }.getOrNull() }
        ?: response.code().toString()

    /**
     * Launched from the MainScope, so the toast below needs no thread switch; nothing is saved
     * when the send fails.
     */
    private suspend fun sendLocation(location: Location) {
        val message = try {
            val response = RetrofitClient.apiService.updateLocation(
                LocationUpdateRequest(
                    employee.id, employee.companyId!!, deviceId, location.latitude, location.longitude,
                    Instant.now().toString()
                )
            )
            if (response.isSuccessful && response.body()?.success == true) {
                getString(R.string.dash_location_sent)
            } else {
                getString(R.string.dash_location_send_failed, response.code())
            }
        } catch (_: IOException) {
            getString(R.string.dash_location_offline_failed)
        }
        toast(message)
    }

    /** Sends what is pending, tells how it went, and shows what is still pending. */
    private suspend fun sync() {
        val db = DatabaseProvider(this)()
        val manager = SyncManager(db, RetrofitClient.apiService)
        // The lock lives in the companion, so syncs from this and any other dashboard instance
        // never overlap; attendance is sent before service requests.
        val (attendance, requests) = syncLock.withLock { manager.syncPendingAttendance() to manager.syncPendingServiceRequests() }
        // Totals both tables: for example, 2 attendance records sent and 1 request rejected give
        // the combined message with 2 and 1.
        notifySync(attendance.syncedCount + requests.syncedCount, attendance.rejectedCount + requests.rejectedCount)
        // The pending count is taken from the database after the lock is released, not from the
        // sync results.
        val pending = db.attendanceDao().countUnsynced() + db.serviceRequestDao().countUnsynced()
        withContext(Dispatchers.Main) { SyncStatusApplier(pending, this@DashboardActivity).run() }
    }

    private fun notifySync(synced: Int, rejected: Int) {
        // When nothing was synced and nothing was rejected, this returns without posting a
        // notification.
        val text = when {
            synced > 0 && rejected > 0 -> getString(R.string.sync_message_both, synced, rejected)
            synced > 0 -> getString(R.string.sync_message_synced, synced)
            rejected > 0 -> getString(R.string.sync_message_rejected, rejected)
            else -> return
        }
        val manager = getSystemService(NotificationManager::class.java)!!
        // The channel is created on each call; an existing id does not produce a second channel.
        manager.createNotificationChannel(
            NotificationChannel(SYNC_CHANNEL, getString(R.string.sync_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        // The fixed notification id makes each result replace the previous one.
        manager.notify(
            SYNC_NOTIFICATION,
            Notification.Builder(this, SYNC_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.sync_notification_title))
                .setContentText(text)
                .build()
        )
    }

    companion object {
        /**
         * These are also the type values sent to the server and stored offline.
         */
        const val TYPE_CHECK_IN = "check_in"
        const val TYPE_CHECK_OUT = "check_out"
        /**
         * The request codes tell permission answers apart; only REQUEST_LOCATION is acted on.
         */
        private const val REQUEST_LOCATION = 1
        private const val REQUEST_NOTIFICATIONS = 2
        private const val SYNC_CHANNEL = "sync"
        private const val SYNC_NOTIFICATION = 1
        /** One sync at a time, so that a pending record is not sent twice. */
        private val syncLock = Mutex()
    }
}
