package com.weltera.almoraqebpro.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.StubServer
import com.weltera.almoraqebpro.app
import com.weltera.almoraqebpro.data.AttendanceRequest
import com.weltera.almoraqebpro.data.Employee
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.data.ServiceRequest
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.signIn
import com.weltera.almoraqebpro.waitFor
import com.weltera.almoraqebpro.waitForToast
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class SimpleListActivityTest {
    @get:Rule
    val server = StubServer()

    private fun open(list: String): SimpleListActivity {
        val intent = Intent(app, SimpleListActivity::class.java).putExtra(SimpleListActivity.EXTRA_LIST, list)
        return Robolectric.buildActivity(SimpleListActivity::class.java, intent).setup().get()
            .also { waitFor { it.binding.progressList.visibility == View.GONE } }
    }

    private fun SimpleListActivity.rows() = binding.listData.adapter.let { a ->
        (0 until a.count).map { (a.getView(it, null, binding.listData) as TextView).text.toString() }
    }

    private fun SimpleListActivity.message() =
        binding.tvEmptyState.text.toString().takeIf { binding.tvEmptyState.visibility == View.VISIBLE }

    private fun local(time: String) = LocalDateTime.ofInstant(Instant.parse(time), ZoneId.systemDefault()).toString().replace('T', ' ')

    @Test
    fun showsAttendanceHistory() {
        val employee = signIn("ahmad")
        val device = SessionManager.deviceId(app)
        runBlocking {
            val api = RetrofitClient.apiService
            for ((type, time) in listOf("check_in" to "2024-05-01T06:00:00Z", "check_out" to "2024-05-01T14:30:00Z")) {
                val challenge = api.getChallenge(employee.id, device).body()!!.challengeId!!
                api.sendAttendance(AttendanceRequest(employee.id, "WLT100", device, challenge, "t", 33.3, 44.4, type, time))
            }
        }
        val list = open(SimpleListActivity.LIST_HISTORY)
        assertEquals(app.getString(R.string.history_title), list.binding.tvListTitle.text)
        assertEquals(listOf("Check-out\n" + local("2024-05-01T14:30:00Z"), "Check-in\n" + local("2024-05-01T06:00:00Z")), list.rows())
        assertEquals(null, list.message())
    }

    @Test
    fun showsMyRequests() {
        val employee = signIn("ahmad")
        val device = SessionManager.deviceId(app)
        runBlocking {
            val api = RetrofitClient.apiService
            api.sendServiceRequest(ServiceRequest(employee.id, device, "WLT100", "loan", 1500.0, "Car repair", "2024-06-01", null, null, null))
            api.sendServiceRequest(ServiceRequest(employee.id, device, "WLT100", "leave", null, "Family visit", "2024-06-01", "2024-06-02", "2024-06-04", "paid"))
        }
        val list = open(SimpleListActivity.LIST_REQUESTS)
        assertEquals(app.getString(R.string.requests_title), list.binding.tvListTitle.text)
        assertEquals(listOf("Leave: 2024-06-02 to 2024-06-04\nFamily visit\nPending", "Loan: 1,500\nCar repair\nPending"), list.rows())
    }

    @Test
    fun saysWhenEmptyFailedOrUnreachable() {
        signIn("omar")
        assertEquals(app.getString(R.string.history_empty), open(SimpleListActivity.LIST_HISTORY).message())
        assertEquals(app.getString(R.string.requests_empty), open(SimpleListActivity.LIST_REQUESTS).message())
        SessionManager.login(app, Employee("emp-gone", "Gone", "WLT100", null), "WLT100", "gone", "x")
        assertEquals(app.getString(R.string.history_fetch_failed, 404), open(SimpleListActivity.LIST_HISTORY).message())
        assertEquals(app.getString(R.string.requests_fetch_failed, 404), open(SimpleListActivity.LIST_REQUESTS).message())
        server.stop()
        assertEquals(app.getString(R.string.history_server_unreachable), open(SimpleListActivity.LIST_HISTORY).message())
        waitForToast(app.getString(R.string.history_connection_toast))
        assertEquals(app.getString(R.string.requests_server_unreachable), open(SimpleListActivity.LIST_REQUESTS).message())
        waitForToast(app.getString(R.string.requests_connection_toast))
    }

    @Test
    fun showsRequestStatusesAndUnreadableAnswers() {
        signIn("ahmad")
        val mock = MockWebServer()
        mock.enqueue(MockResponse().setBody("""{"success":true,"requests":[{"type":"loan","amount":250.5,"status":"approved"},""" +
            """{"type":"leave","fromDate":"2024-07-01","toDate":"2024-07-01","reason":"Exam","status":"rejected"}]}"""))
        mock.enqueue(MockResponse().setBody("""{"success":false}"""))
        mock.enqueue(MockResponse().setResponseCode(204))
        mock.enqueue(MockResponse().setBody("[]"))
        RetrofitClient.baseUrl = mock.url("/").toString()
        assertEquals(listOf("Loan: 250.5\nApproved", "Leave: 2024-07-01 to 2024-07-01\nExam\nRejected"), open(SimpleListActivity.LIST_REQUESTS).rows())
        assertEquals(app.getString(R.string.requests_read_failed), open(SimpleListActivity.LIST_REQUESTS).message())
        assertEquals(app.getString(R.string.requests_read_failed), open(SimpleListActivity.LIST_REQUESTS).message())
        assertTrue(open(SimpleListActivity.LIST_REQUESTS).message()!!.startsWith(app.getString(R.string.requests_unknown_error, "")))
        mock.shutdown()
    }
}
