/*
 * Services hub for the signed-in employee: it shows identity cards and a greeting for the time of
 * day, speaks a welcome once text-to-speech is ready, and routes card taps to dialogs or other
 * screens. Loan and leave forms go through requestDialog, whose build lambda either returns a
 * ServiceRequest or toasts a reason and returns null, which keeps the dialog open. A built request
 * goes to send, which posts it and, on a network error or a non-4xx failure, stores it in the
 * local database instead. Coroutines share one MainScope, and the TextToSpeech engine is shut down
 * with it in onDestroy.
 */
package com.weltera.almoraqebpro.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.AppDatabase
import com.weltera.almoraqebpro.data.Employee
import com.weltera.almoraqebpro.data.PendingServiceRequest
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.data.ServiceRequest
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivityServicesBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException
import java.time.LocalDate
import java.time.LocalTime

class ServicesActivity : BaseActivity() {
    lateinit var binding: ActivityServicesBinding
    private lateinit var employee: Employee
    private lateinit var deviceId: String
    private lateinit var tts: TextToSpeech
    /**
     * Set by the engine's init callback; speech is attempted only while it is true.
     */
    private var ttsReady = false
    private val scope = MainScope()
    /**
     * Falls back to a generic label when the employee has no name.
     */
    private val name get() = employee.name ?: getString(R.string.svc_default_employee)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServicesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no stored employee the screen finishes; the early return also leaves tts
        // unassigned, which onDestroy checks for.
        employee = SessionManager.employee(this) ?: return finish()
        deviceId = SessionManager.deviceId(this)
        val (title, message) = greeting(LocalTime.now().hour)
        binding.tvGreetingTitle.setText(title)
        binding.tvGreetingText.setText(message)
        binding.tvEmpNameCard.text = getString(R.string.svc_employee_value, name)
        binding.tvCompanyCard.text = getString(R.string.svc_company_value, employee.companyId)
        // Shown as linked only when the device id stored with the employee equals this device's
        // id.
        binding.tvDeviceCard.text = if (employee.deviceId == deviceId) getString(R.string.svc_device_linked, deviceId)
        else getString(R.string.svc_device_unknown)
        // A TextView runs its marquee scroll only while it is selected.
        binding.tvTicker.isSelected = true
        scope.launch {
            // Each of ping's three results, true, false and null, picks its own badge.
            binding.tvConnectionBadge.setText(
                when (ping()) { true -> R.string.svc_connected; false -> R.string.svc_local_mode; null -> R.string.svc_offline }
            )
        }
        tts = TextToSpeech(this) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
            // QUEUE_FLUSH drops anything already queued, so the welcome is spoken first.
            if (ttsReady) tts.speak(getString(R.string.svc_welcome_tts, name), TextToSpeech.QUEUE_FLUSH, null, "welcome")
        }
        binding.cardLoan.setOnClickListener { showLoanDialog() }
        binding.cardLeave.setOnClickListener { showLeaveDialog() }
        binding.cardAccountStatus.setOnClickListener { showAccountStatus() }
        binding.cardFirstAid.setOnClickListener {
            AlertDialog.Builder(this).setTitle(R.string.first_aid_title)
                .setItems(R.array.first_aid_cases) { _, i -> showFirstAid(i) }.show()
        }
        binding.cardRewards.setOnClickListener {
            info(R.string.svc_rewards_dialog_title, getString(R.string.svc_rewards_unavailable))
        }
        binding.cardAttendanceLog.setOnClickListener { openList(SimpleListActivity.LIST_HISTORY) }
        binding.cardMyRequests.setOnClickListener { openList(SimpleListActivity.LIST_REQUESTS) }
        binding.cardNotifications.setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }
        binding.cardSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        binding.cardBack.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        scope.cancel()
        // The check is needed because onCreate can finish before tts is assigned.
        if (::tts.isInitialized) tts.shutdown()
        super.onDestroy()
    }

    private fun info(title: Int, message: String) =
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.svc_ok, null).show()

    private fun openList(list: String) =
        startActivity(Intent(this, SimpleListActivity::class.java).putExtra(SimpleListActivity.EXTRA_LIST, list))

    private fun field(hint: Int, type: Int = InputType.TYPE_CLASS_TEXT) =
        EditText(this).apply { setHint(hint); inputType = type }

    /**
     * Not focusable, so a tap opens the date picker instead of the keyboard and the field holds
     * only picked dates.
     */
    private fun dateField(hint: Int) = field(hint).apply {
        isFocusable = false
        setOnClickListener {
            DatePickerDialog(context).apply {
                // DatePicker months are 0-based, hence m + 1; LocalDate.toString writes
                // yyyy-MM-dd.
                setOnDateSetListener { _, y, m, d -> setText(LocalDate.of(y, m + 1, d).toString()) }
            }.show()
        }
    }

    /**
     * fields are added to a vertical form in the order given; build is called again on every tap
     * of the send button.
     */
    private fun requestDialog(title: Int, sent: Int, vararg fields: View, build: () -> ServiceRequest?) {
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 16, 48, 0)
            fields.forEach(::addView)
        }
        val dialog = AlertDialog.Builder(this).setTitle(title).setView(form)
            .setPositiveButton(R.string.svc_send_request, null).setNegativeButton(R.string.svc_cancel, null).show()
        // Replacing the button's listener after show stops AlertDialog's automatic dismiss, so a
        // null from build leaves the form open for correction.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val request = build() ?: return@setOnClickListener
            dialog.dismiss()
            send(request, sent)
        }
    }

    /**
     * Toasts the message and returns null, so it works as a rejecting branch inside a build
     * lambda.
     */
    private fun refuse(message: Int): ServiceRequest? = null.also { toast(getString(message)) }

    /**
     * requestedDate is today's ISO date; from and to are set only for leave, and a null companyId
     * becomes an empty string.
     */
    private fun request(type: String, amount: Double?, reason: String, from: String? = null, to: String? = null) =
        ServiceRequest(employee.id, deviceId, employee.companyId.orEmpty(), type, amount, reason,
            LocalDate.now().toString(), from, to, null)

    private fun showLoanDialog() {
        val amount = field(R.string.svc_loan_amount_hint, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        val reason = field(R.string.svc_loan_reason_hint)
        requestDialog(R.string.svc_loan_dialog_title, R.string.svc_loan_sent, amount, reason) {
            // Blank, unparsable, NaN, infinite, zero and negative input all become null.
            val value = amount.text.toString().trim().toDoubleOrNull()?.takeIf { it.isFinite() && it > 0 }
            val why = reason.text.toString().trim()
            when {
                value == null -> refuse(R.string.svc_invalid_loan_amount)
                why.isEmpty() -> refuse(R.string.svc_loan_reason_required)
                else -> request("loan", value, why)
            }
        }
    }

    private fun showLeaveDialog() {
        val types = listOf(R.string.svc_leave_normal, R.string.svc_leave_sick, R.string.svc_leave_emergency,
            R.string.svc_leave_hourly).map { getString(it) }
        val type = Spinner(this).apply { adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, types) }
        val from = dateField(R.string.svc_leave_from_hint)
        val to = dateField(R.string.svc_leave_to_hint)
        val reason = field(R.string.svc_leave_reason_hint)
        requestDialog(R.string.svc_leave_dialog_title, R.string.svc_leave_sent, type, from, to, reason) {
            // Both are zero-padded yyyy-MM-dd strings from dateField, so comparing them as text
            // gives date order; an end before the start is refused, while equal dates pass.
            val (start, end) = from.text.toString() to to.text.toString()
            val why = reason.text.toString().trim()
            when {
                start.isEmpty() -> refuse(R.string.svc_leave_start_required)
                end.isEmpty() -> refuse(R.string.svc_leave_end_required)
                end < start -> refuse(R.string.svc_leave_start_first)
                why.isEmpty() -> refuse(R.string.svc_leave_reason_required)
                else -> request("leave", null,
                    getString(R.string.svc_leave_reason_format, type.selectedItem, start, end, why), start, end)
            }
        }
    }

    /** With no server, or a server error, the request waits in the local database for the sync. */
    private fun send(r: ServiceRequest, sent: Int) = scope.launch {
        // Every outcome becomes one number: 200 when the body reports success, 0 for a 2xx without
        // success or for a network error, otherwise the HTTP status.
        val code = try {
            RetrofitClient.apiService.sendServiceRequest(r).run { if (body()?.success == true) 200 else if (isSuccessful) 0 else code() }
        } catch (_: IOException) {
            0
        }
        // Example: 503 or 0 saves the request locally, 404 shows the rejection, and 200 shows the
        // sent message chosen by the dialog.
        toast(getString(when (code) {
            200 -> sent
            in 400..499 -> R.string.svc_server_rejected
            else -> R.string.svc_saved_locally.also {
                // Runs while the branch is chosen, so the row is written before the toast; it
                // copies every field of the request.
                AppDatabase.getDatabase(this@ServicesActivity).serviceRequestDao().insert(PendingServiceRequest(0,
                    r.employeeId, r.deviceId, r.companyId, r.type, r.amount, r.reason, r.requestedDate, r.fromDate,
                    r.toDate, r.leavePaymentType))
            }
        }))
    }

    /**
     * ping is awaited first; then the GPS state is read and the lines are joined, one per row.
     */
    private fun showAccountStatus() = scope.launch {
        val online = ping() == true
        val gps = getSystemService(LocationManager::class.java)!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        info(R.string.account_status_title, listOf(
            getString(R.string.account_employee, name),
            getString(R.string.account_company, employee.companyId),
            getString(R.string.account_device, deviceId),
            getString(R.string.account_gps, getString(if (gps) R.string.account_gps_on else R.string.account_gps_off)),
            getString(R.string.account_server,
                getString(if (online) R.string.account_server_online else R.string.account_server_offline))
        ).joinToString("\n"))
    }

    /**
     * i indexes three parallel string arrays, so first_aid_cases, first_aid_summaries and
     * first_aid_details must list the cases in the same order.
     */
    private fun showFirstAid(i: Int) {
        val text = resources.getStringArray(R.array.first_aid_summaries)[i] + "\n\n" +
            resources.getStringArray(R.array.first_aid_details)[i]
        AlertDialog.Builder(this).setTitle(resources.getStringArray(R.array.first_aid_cases)[i]).setMessage(text)
            .setPositiveButton(R.string.first_aid_listen) { _, _ ->
                if (!ttsReady || tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "first_aid") == TextToSpeech.ERROR) {
                    // Reached when speech is not ready, in which case speak is never called, or
                    // when speak reports ERROR.
                    toast(getString(R.string.first_aid_audio_unavailable))
                }
            }
            .setNegativeButton(R.string.first_aid_close, null).show()
    }

    /**
     * Example for greeting: hour 14 falls in 12..16 and gets the afternoon title with the general
     * message; hours 21 through 4 get the night pair.
     */
    companion object {
        /** The greeting's title and message for an hour of the day. */
        fun greeting(hour: Int) = when (hour) {
            in 5..11 -> R.string.svc_morning_title to R.string.svc_morning_message
            in 12..16 -> R.string.svc_afternoon_title to R.string.svc_general_message
            in 17..20 -> R.string.svc_evening_title to R.string.svc_evening_message
            else -> R.string.svc_night_title to R.string.svc_general_message
        }
    }
}
