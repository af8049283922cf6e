/*
 * Robolectric tests for ServicesActivity. A tapped card opens an AlertDialog whose custom view is
 * kept in form, and its EditText children are filled by index. send clicks the positive button and
 * waits for the toast. The same dialog is reused across sends, so validation failures leave it
 * open for the next attempt. Other tests cover the greeting, the cards that start other screens,
 * text-to-speech through the shadow's init listener, offline queuing in the database and the
 * account status dialog.
 */
package com.weltera.almoraqebpro.ui

import android.app.*
import android.speech.tts.TextToSpeech
import android.view.*
import android.widget.*
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import com.weltera.almoraqebpro.data.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import okhttp3.mockwebserver.MockResponse
import java.time.*

@RunWith(RobolectricTestRunner::class)
class ServicesActivityTest {
    @get:Rule
    val server = StubServer()
    // Set by dialog(); field() fails until a dialog has been opened.
    private lateinit var form: ViewGroup
    private fun field(index: Int) = form.getChildAt(index) as EditText

    private fun open() = signIn("ahmad").let { launch<ServicesActivity>() }

    // Clicking the card shows the dialog, so latestDialog() is the one just opened.
    private fun dialog(card: View): AlertDialog {
        card.performClick()
        return latestDialog().also { form = shadowOf(it).view as ViewGroup }
    }

    private fun loan(a: ServicesActivity, vararg values: String) =
        dialog(a.binding.cardLoan).also { values.forEachIndexed { i, v -> field(i).setText(v) } }

    private fun AlertDialog.send(toast: Int) {
        ShadowToast.reset()
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitForToast(s(toast))
    }

    private fun AlertDialog.press() {
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    // Clicking a date field shows a DatePickerDialog. Month 2 is March, since DatePicker months
    // start at 0.
    private fun pick(child: Int, day: Int) {
        form.getChildAt(child).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2025, 2, day) }.press()
    }

    // Fires the init listener of the last created TextToSpeech with the given status, as the
    // engine would.
    private fun tts(status: Int) =
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).apply { onInitListener.onInit(status) }

    private fun status(a: ServicesActivity, gps: Boolean): List<String> {
        setProviderEnabled(gps)
        // Reset so the wait sees the new status dialog rather than an earlier one.
        ShadowAlertDialog.reset()
        a.binding.cardAccountStatus.performClick()
        waitFor { latestDialog() != null }
        return shadowOf(latestDialog()).message.lines()
    }

    @Test
    fun headerCardsAndScreensItOpens() {
        val a = open()
        val b = a.binding
        waitFor { b.tvConnectionBadge.text == s(svc_connected) }
        // greeting maps an hour to a pair whose first item is a title string id: 8, 14, 19 and 2
        // give morning, afternoon, evening and night.
        assertEquals(s(ServicesActivity.greeting(LocalTime.now().hour).first), b.tvGreetingTitle.text)
        assertEquals(listOf(svc_morning_title, svc_afternoon_title, svc_evening_title,
            svc_night_title), listOf(8, 14, 19, 2).map { ServicesActivity.greeting(it).first })
        assertEquals(listOf(s(svc_employee_value, "Ahmad Al-Khatib"), s(svc_company_value, "WLT100"),
            s(svc_device_linked, SessionManager.deviceId(app))),
            listOf(b.tvEmpNameCard, b.tvCompanyCard, b.tvDeviceCard).map { it.text.toString() })
        // The ticker must be selected for its marquee to scroll.
        assertTrue(b.tvTicker.isSelected)
        assertEquals(listOf(s(svc_welcome_tts, "Ahmad Al-Khatib")), tts(TextToSpeech.SUCCESS).spokenTextList)
        b.cardRewards.performClick()
        assertEquals(s(svc_rewards_unavailable), shadowOf(latestDialog()).message.toString())
        // Each card starts a screen. The list extra is history or requests for SimpleListActivity
        // and null for the others.
        assertEquals(listOf("SimpleListActivity history", "SimpleListActivity requests", "NotificationsActivity null",
            "SettingsActivity null"), listOf(b.cardAttendanceLog, b.cardMyRequests, b.cardNotifications, b.cardSettings)
            .map { it.performClick(); shadowOf(a).nextStartedActivity }
            .map { it.component!!.shortClassName.substringAfterLast('.') + " " + it.getStringExtra(SimpleListActivity.EXTRA_LIST) })
        b.cardBack.performClick()
        assertTrue(a.isFinishing)
        server.stop()
        val offline = launch<ServicesActivity>().binding
        waitFor { offline.tvConnectionBadge.text == s(svc_offline) }
    }

    @Test
    fun loanChecksAmountAndReasonThenReachesServer() {
        // 0 is refused; 250.5 passes, and then a reason is required.
        val dialog = loan(open(), "0")
        dialog.send(svc_invalid_loan_amount)
        field(0).setText("250.5")
        dialog.send(svc_loan_reason_required)
        field(1).setText("Rent")
        dialog.send(svc_loan_sent)
        val sent = server.records("requests").single()
        // The amount reads back as "250.5", and the date is today's local date in ISO form.
        assertEquals(listOf("loan", "250.5", "Rent", LocalDate.now().toString()),
            listOf("type", "amount", "reason", "requestedDate").map { sent[it].asString })
    }

    @Test
    fun leaveChecksDatesAndReasonThenReachesServer() {
        val dialog = dialog(open().binding.cardLeave)
        (form.getChildAt(0) as Spinner).setSelection(1)
        dialog.send(svc_leave_start_required)
        pick(1, 10)
        dialog.send(svc_leave_end_required)
        // An end date of the 8th, before the start on the 10th, is refused.
        pick(2, 8)
        dialog.send(svc_leave_start_first)
        pick(2, 12)
        dialog.send(svc_leave_reason_required)
        field(3).setText("Flu")
        dialog.send(svc_leave_sent)
        val sent = server.records("requests").single()
        assertEquals(listOf("leave", "2025-03-10", "2025-03-12",
            s(svc_leave_reason_format, s(svc_leave_sick), "2025-03-10", "2025-03-12", "Flu")),
            listOf("type", "fromDate", "toDate", "reason").map { sent[it].asString })
    }

    @Test
    fun rejectedRequestIsDroppedAndUnsentOnesWaitInTheDatabase() {
        signIn("ahmad")
        // Two 503 replies, then a body with success false, then no server: each time the loan is
        // saved locally.
        val failing = mockServer("", "", code = 503)
        val a = launch<ServicesActivity>()
        waitFor { a.binding.tvConnectionBadge.text == s(svc_local_mode) }
        loan(a, "100", "Car").send(svc_saved_locally)
        failing.enqueue(MockResponse().setBody("""{"success":false}"""))
        loan(a, "100", "Car").send(svc_saved_locally)
        failing.shutdown()
        loan(a, "100", "Car").send(svc_saved_locally)
        RetrofitClient.baseUrl = server.url
        // Changing the stored device id makes the stub treat the phone as unknown. Its rejected
        // loan is not queued, so exactly three loans wait unsynced.
        app.getSharedPreferences("session", 0).edit().putString("device_id", "other-phone").commit()
        val other = launch<ServicesActivity>()
        assertEquals(s(svc_device_unknown), other.binding.tvDeviceCard.text)
        loan(other, "100", "Car").send(svc_server_rejected)
        assertEquals(List(3) { "loan" }, AppDatabase.getDatabase(app).serviceRequestDao().getUnsynced().map { it.type })
    }

    @Test
    fun accountStatusTellsGpsAndServer() {
        val a = open()
        assertTrue(status(a, true).containsAll(listOf(s(account_employee, "Ahmad Al-Khatib"),
            s(account_gps, s(account_gps_on)), s(account_server, s(account_server_online)))))
        server.stop()
        assertTrue(status(a, false).containsAll(listOf(s(account_gps, s(account_gps_off)),
            s(account_server, s(account_server_offline)))))
    }

    @Test
    fun firstAidCaseIsReadAloudOrSaysAudioUnavailable() {
        val b = open().binding
        val tts = tts(TextToSpeech.SUCCESS)
        b.cardFirstAid.performClick()
        // Item 2 is the choking case. Its message is the summary and the details at index 2,
        // joined by a blank line.
        shadowOf(latestDialog()).clickOnItem(2)
        assertEquals("Choking", shadowOf(latestDialog()).title)
        val text = listOf(R.array.first_aid_summaries, R.array.first_aid_details)
            .joinToString("\n\n") { app.resources.getStringArray(it)[2] }
        assertEquals(text, shadowOf(latestDialog()).message.toString())
        latestDialog().press()
        assertEquals(text, tts.lastSpokenText)
        // After init reports an error, the read-aloud button only shows a toast that audio is
        // unavailable.
        tts.onInitListener.onInit(TextToSpeech.ERROR)
        latestDialog().press()
        assertToast(s(first_aid_audio_unavailable))
    }
}
