/*
 * Robolectric tests that open SimpleListActivity in its history and requests modes against a stub
 * server and check the title, the rendered rows and the empty-state text. The first test seeds
 * records through the real API client, so the screen has data to load when it opens. The helper
 * that opens the screen returns only after loading ends. The row helper rebuilds every adapter row
 * as text, and the message helper reports the empty-state text only while it is shown.
 */
package com.weltera.almoraqebpro.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import com.weltera.almoraqebpro.data.*
import com.weltera.almoraqebpro.ui.SimpleListActivity.Companion.LIST_HISTORY
import com.weltera.almoraqebpro.ui.SimpleListActivity.Companion.LIST_REQUESTS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowToast
import java.time.*

@RunWith(RobolectricTestRunner::class)
class SimpleListActivityTest {
    @get:Rule
    val server = StubServer()

    // Blocks until progressList is GONE, so rows and messages are read after the load finishes
    // rather than while the list is still empty.
    private fun open(list: String) =
        launch<SimpleListActivity>(Intent(app, SimpleListActivity::class.java).putExtra(SimpleListActivity.EXTRA_LIST, list))
            .also { waitFor { it.binding.progressList.visibility == View.GONE } }

    // Calls getView with a null convertView for every position, so each row is built fresh and
    // only its TextView text is compared.
    private fun SimpleListActivity.rows() = binding.listData.adapter.let { a ->
        (0 until a.count).map { (a.getView(it, null, binding.listData) as TextView).text.toString() }
    }

    // Returns null unless tvEmptyState is VISIBLE, so assertNull means no empty-state text is
    // shown.
    private fun SimpleListActivity.message() =
        binding.tvEmptyState.text.toString().takeIf { binding.tvEmptyState.visibility == View.VISIBLE }

    private fun says(list: String, text: Int, vararg args: Any) = assertEquals(s(text, *args), open(list).message())

    // Example: in a UTC default zone, "2024-05-01T06:00:00Z" becomes "2024-05-01 06:00", because
    // LocalDateTime.toString drops zero seconds.
    private fun local(time: String) = LocalDateTime.ofInstant(Instant.parse(time), ZoneId.systemDefault()).toString().replace('T', ' ')

    @Test
    fun showsAttendanceHistoryAndMyRequests() {
        val id = signIn("ahmad").id
        val device = SessionManager.deviceId(app)
        runBlocking {
            val api = RetrofitClient.apiService
            for ((type, time) in listOf("check_in" to "2024-05-01T06:00:00Z", "check_out" to "2024-05-01T14:30:00Z")) {
                // A fresh challenge id is fetched before each attendance post, so each record uses
                // its own challenge.
                val challenge = api.getChallenge(id, device).body()!!.challengeId!!
                api.sendAttendance(AttendanceRequest(id, "WLT100", device, challenge, "t", 33.3, 44.4, type, time))
            }
            api.sendServiceRequest(ServiceRequest(id, device, "WLT100", "loan", 1500.0, "Car repair", "2024-06-01", null, null, null))
        }
        val history = open(LIST_HISTORY)
        assertEquals(s(history_title), history.binding.tvListTitle.text)
        // Newest first: the 14:30 check-out row comes before the 06:00 check-in row.
        assertEquals(listOf("Check-out\n" + local("2024-05-01T14:30:00Z"), "Check-in\n" + local("2024-05-01T06:00:00Z")), history.rows())
        assertNull(history.message())
        val requests = open(LIST_REQUESTS)
        assertEquals(s(requests_title), requests.binding.tvListTitle.text)
        // The amount 1500.0 is expected with grouping and no decimals, as "1,500".
        assertEquals(listOf("Loan: 1,500\nCar repair\nPending"), requests.rows())
    }

    @Test
    fun saysWhenEmptyFailedOrUnreachable() {
        signIn("omar")
        says(LIST_HISTORY, history_empty)
        signInUnknownEmployee()
        // The failure message is expected to carry the HTTP status code 404.
        says(LIST_REQUESTS, requests_fetch_failed, 404)
        // With the server stopped, the next load gives the unreachable message, and exactly one
        // connection toast must appear.
        server.stop()
        says(LIST_HISTORY, history_server_unreachable)
        waitForToast(s(history_connection_toast))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun showsStatusesAndUnreadableAnswers() {
        signIn("ahmad")
        // The three bodies match the three opens that follow: a valid list, a reply with success
        // false, and a bare array.
        val mock = mockServer("""{"success":true,"requests":[{"type":"loan","amount":2.5,"status":"approved"},""" +
            """{"type":"leave","fromDate":"2024-07-01","toDate":"2024-07-02","reason":"Exam","status":"rejected"}]}""", """{"success":false}""", "[]")
        // A fractional amount keeps its decimals ("2.5"). A leave row joins its two dates with
        // "to" and adds its reason on its own line.
        assertEquals(listOf("Loan: 2.5\nApproved", "Leave: 2024-07-01 to 2024-07-02\nExam\nRejected"), open(LIST_REQUESTS).rows())
        says(LIST_REQUESTS, requests_read_failed)
        // Only the prefix is compared, by formatting with an empty argument, because the text
        // after it is error detail.
        assertTrue(open(LIST_REQUESTS).message()!!.startsWith(s(requests_unknown_error, "")))
        mock.shutdown()
    }
}
