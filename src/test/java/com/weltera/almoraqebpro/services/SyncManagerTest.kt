/*
 * Drives SyncManager against a MockWebServer whose replies are served in order, one per request.
 * The tests check the returned SyncResult and what stays unsynced in the Room tables. Each test
 * gets its own server and database, both closed in tearDown.
 */
package com.weltera.almoraqebpro.services

import com.weltera.almoraqebpro.app
import com.weltera.almoraqebpro.data.*
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {
    private val server = MockWebServer().apply { start() }
    private val db = AppDatabase.getDatabase(app)
    /**
     * baseUrl is set inside apply before apiService is read, so the manager talks to this test's
     * server.
     */
    private val manager = SyncManager(db, RetrofitClient.apply { baseUrl = server.url("/").toString() }.apiService)

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
        AppDatabase.instance = null
    }

    private fun reply(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    private fun request(reason: String) = db.serviceRequestDao()
        .insert(PendingServiceRequest(0, "e", "d", "c", "loan", 100.0, reason, "2026-12-16", null, null, null))

    private fun attendance(type: String) =
        db.attendanceDao().insert(PendingAttendance(0, "e", "c", "d", "t", 1.0, 2.0, type, "2026-12-16T08:00:00Z"))

    @Test
    fun serviceRequestsAreMarkedWhenSentOrRejectedAndStopAtAServerError() = runBlocking {
        // Trace: a gets 201 and b gets 422, so neither stays unsynced. c hits 500, which stops the
        // run with c and d left and the retry flag set.
        listOf("a", "b", "c", "d").forEach(::request)
        reply(201, """{"success":true}""")
        reply(422, """{"success":false}""")
        reply(500, "")
        assertEquals(SyncResult(1, 1, true), manager.syncPendingServiceRequests())
        assertEquals(listOf("c", "d"), db.serviceRequestDao().getUnsynced().map { it.reason })

        // A 200 whose body says success false also stops the run without marking anything.
        reply(200, """{"success":false}""")
        assertEquals(SyncResult(0, 0, true), manager.syncPendingServiceRequests())
        assertEquals(2, db.serviceRequestDao().countUnsynced())
        // With an empty attendance table nothing is sent and no retry is requested.
        assertEquals(SyncResult(0, 0, false), manager.syncPendingAttendance())
    }

    @Test
    fun attendanceTakesAFreshChallengeAndRetriesOnServerErrorsOrNoServer() = runBlocking {
        // Each record fetches its own challenge before posting. Trace: record 1's challenge gets
        // 403 and the record is dropped. Record 2 gets c2 and its post succeeds. Record 3's
        // challenge id is empty, so the run stops for a retry.
        listOf("check_in", "check_out", "check_in").forEach(::attendance)
        reply(403, """{"success":false}""")
        reply(200, """{"success":true,"challengeId":"c2"}""")
        reply(200, """{"success":true}""")
        reply(200, """{"success":true,"challengeId":""}""")
        assertEquals(SyncResult(1, 1, true), manager.syncPendingAttendance())
        assertTrue(server.takeRequest().path!!.startsWith("/api/attendance/challenge?employeeId=e"))
        server.takeRequest()
        assertTrue(server.takeRequest().body.readUtf8().contains("\"challengeId\":\"c2\""))

        // Record 3 gets c3, but its post gets 503. After shutdown the run still asks for a retry,
        // and record 3 remains unsynced.
        reply(200, """{"success":true,"challengeId":"c3"}""")
        reply(503, "")
        assertEquals(SyncResult(0, 0, true), manager.syncPendingAttendance())
        server.shutdown()
        assertEquals(SyncResult(0, 0, true), manager.syncPendingAttendance())
        assertEquals(listOf(3L), db.attendanceDao().getUnsynced().map { it.id })
    }
}
