/*
 * Loads one of two lists for the stored employee, attendance history or their service requests,
 * and shows each entry as a multi-line text row. onCreate chooses the endpoint, the row mapper and
 * the message resources, and the generic show does the fetch, the error mapping and the view
 * updates for both. The fetch runs in a MainScope cancelled in onDestroy.
 */
package com.weltera.almoraqebpro.ui

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.AttendanceRequest
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.data.ServiceRequestItem
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivitySimpleListBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Attendance history or my requests, as EXTRA_LIST says. */
class SimpleListActivity : BaseActivity() {
    lateinit var binding: ActivitySimpleListBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySimpleListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val id = SessionManager.employee(this)?.id ?: return finish()
        val api = RetrofitClient.apiService
        // Any extra other than LIST_HISTORY, including none, shows requests.
        if (intent.getStringExtra(EXTRA_LIST) == LIST_HISTORY) {
            binding.tvListTitle.setText(R.string.history_title)
            // History uses one string for both fetch and read failures and passes no unknown-error
            // text.
            show({ api.getAttendanceHistory(id) }, { if (it.success) it.records.orEmpty().map(::historyRow) else null },
                R.string.history_empty, R.string.history_fetch_failed, R.string.history_fetch_failed,
                R.string.history_server_unreachable, R.string.history_connection_toast, null)
        } else {
            binding.tvListTitle.setText(R.string.requests_title)
            show({ api.getMyRequests(id) }, { if (it.success) it.requests.orEmpty().map(::requestRow) else null },
                R.string.requests_empty, R.string.requests_fetch_failed, R.string.requests_read_failed,
                R.string.requests_server_unreachable, R.string.requests_connection_toast, R.string.requests_unknown_error)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Shows the rows, or in tvEmptyState why there are none; [rows] gives null for a body it cannot read. */
    private fun <T> show(
        fetch: suspend () -> Response<T>, rows: (T) -> List<String>?,
        empty: Int, fetchFailed: Int, readFailed: Int, unreachable: Int, connectionToast: Int, unknown: Int?
    ) = scope.launch {
        val message = try {
            val response = fetch()
            // Null when the body is missing or rows rejects it, for example when success is false.
            val items = response.body()?.let(rows)
            // The HTTP failure is checked first, so its code is reported even if a body was
            // parsed.
            when {
                !response.isSuccessful -> getString(fetchFailed, response.code())
                items == null -> getString(readFailed, response.code())
                items.isEmpty() -> getString(empty)
                else -> null.also {
                    binding.listData.adapter = ArrayAdapter(this@SimpleListActivity, R.layout.item_readable_list, items)
                }
            }
        } catch (_: IOException) {
            toast(getString(connectionToast))
            getString(unreachable)
        } catch (e: Exception) {
            // With no unknown text the exception is rethrown out of the coroutine; requests pass
            // one and get e.message inserted into it.
            getString(unknown ?: throw e, e.message)
        }
        // Hidden after every handled outcome, success or not.
        binding.progressList.visibility = View.GONE
        binding.tvEmptyState.text = message
        binding.tvEmptyState.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    /**
     * Timestamps must be ISO-8601 instants and are shown in the device zone as yyyy-MM-dd HH:mm; a
     * parse failure throws inside show's try.
     */
    private fun historyRow(record: AttendanceRequest) = getString(
        if (record.type == DashboardActivity.TYPE_CHECK_IN) R.string.history_attendance else R.string.history_departure
    ) + "\n" + TIME.format(Instant.parse(record.timestamp))

    /**
     * listOfNotNull drops a null reason; a null amount shows as 0, and NumberFormat groups by the
     * device locale, so 1500.0 appears as 1,500 in a US locale. Unknown statuses show as pending.
     */
    private fun requestRow(request: ServiceRequestItem) = listOfNotNull(
        if (request.type == "loan") getString(R.string.requests_loan, NumberFormat.getInstance().format(request.amount ?: 0.0))
        else getString(R.string.requests_leave, request.fromDate, request.toDate),
        request.reason,
        getString(when (request.status) {
            "approved" -> R.string.requests_approved
            "rejected" -> R.string.requests_rejected
            else -> R.string.requests_pending
        })
    ).joinToString("\n")

    companion object {
        const val EXTRA_LIST = "list"
        const val LIST_HISTORY = "history"
        const val LIST_REQUESTS = "requests"
        // An Instant carries no zone, so the formatter needs one to print date and time fields.
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
    }
}
