/*
 * Robolectric tests for NotificationsActivity against the stub. Rows are read straight from the
 * list adapter, taps are item clicks, and the stub's notification records show whether a read or
 * listen was reported. Empty and failure cases are read from the empty-state text. A MockWebServer
 * supplies the malformed replies.
 */
package com.weltera.almoraqebpro.ui

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    @get:Rule
    val server = StubServer()

    private fun open() = launch<NotificationsActivity>()

    /**
     * Builds a fresh view for the position with no recycled view, so it reflects the adapter's
     * current data.
     */
    private fun NotificationsActivity.row(position: Int) = binding.lvNotifications.let {
        it.adapter.getView(position, null, it) as TextView
    }

    private fun NotificationsActivity.bold(position: Int) = row(position).typeface?.style == Typeface.BOLD

    private fun NotificationsActivity.tap(position: Int) = binding.lvNotifications.performItemClick(row(position), position, 0)

    private fun NotificationsActivity.message(): String {
        waitFor { binding.tvEmptyNotifications.visibility == View.VISIBLE }
        return binding.tvEmptyNotifications.text.toString()
    }

    private fun notification(id: String) = server.records("notifications").first { it["_id"].asString == id }

    /**
     * Tests register media info or an exception with ShadowMediaPlayer for this URL before tapping
     * the voice row.
     */
    private val audio get() = DataSource.toDataSource(server.url + "audio/voice1.wav")

    @Test
    fun listsNewestFirstAndMarksReadAndListened() {
        signIn("ahmad")
        val screen = open()
        waitFor { screen.binding.lvNotifications.adapter.count == 3 }
        assertEquals(
            listOf(
                "Admin message · Urgent\nUrgent: the warehouse closes at noon today. Check out before 12:00.",
                "Voice message\nVoice message from your supervisor",
                "Admin message\nWelcome aboard. Please check in when you arrive at the site."
            ),
            (0..2).map { screen.row(it).text.toString() }
        )
        assertTrue((0..2).all { screen.bold(it) })
        // All rows start bold as unread. Tapping the oldest one marks ntf-1 read on the stub and
        // removes the bold.
        screen.tap(2)
        waitFor { !notification("ntf-1")["readAt"].isJsonNull && !screen.bold(2) }
        // This registers 1000 ms of audio with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(audio, ShadowMediaPlayer.MediaInfo(1000, 0))
        screen.tap(1)
        waitForToast(s(notif_play_audio))
        waitFor { !notification("ntf-2")["listenedAt"].isJsonNull && !screen.bold(1) }
    }

    @Test
    fun saysWhenEmptyOrFailed() {
        signIn("omar")
        assertEquals(s(notifications_empty), open().message())
        // An employee id the stub does not know makes the fetch fail with 404.
        signInUnknownEmployee()
        assertEquals(s(notif_fetch_failed, 404), open().message())
        signIn("ahmad")
        val screen = open()
        waitFor { screen.binding.lvNotifications.adapter.count == 3 }
        ShadowMediaPlayer.addException(audio, IOException("no audio"))
        screen.tap(1)
        waitForToast(s(notif_audio_failed))
        // When marking as read fails, the row stays bold.
        server.stop()
        screen.tap(0)
        waitForToast(s(notif_read_failed))
        assertTrue(screen.bold(0))
        assertEquals(s(notif_server_unreachable), open().message())
        // The replies come in order. The first is a list whose voice notification has a blank
        // message. The second is a failed mark-read. The third is a JSON array where an object is
        // expected.
        val mock = mockServer("""{"success":true,"notifications":[{"_id":"n","type":"voice","message":" "}]}""",
            """{"success":false}""", "[]")
        val noText = open()
        waitFor { noText.binding.lvNotifications.adapter.count == 1 }
        assertEquals("Voice message\n" + s(notif_no_text), noText.row(0).text.toString())
        // Reset so that the identical earlier toast cannot satisfy the wait.
        ShadowToast.reset()
        noText.tap(0)
        waitForToast(s(notif_read_failed))
        assertTrue(open().message().startsWith(s(notif_unknown_error, "")))
        mock.shutdown()
    }
}
