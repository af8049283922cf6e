/*
 * Loads the signed-in employee's notifications once from the API into an in-memory list and shows
 * it through an adapter that sets each row's weight from its read state. A tap marks that row read
 * on the server, and also listened for voice items, whose audio it streams. The shared items list
 * is the adapter's backing store, so every change to it is followed by notifyDataSetChanged. All
 * network work runs in one MainScope tied to the activity, cancelled in onDestroy together with
 * the single MediaPlayer it may hold.
 */
package com.weltera.almoraqebpro.ui

import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.Notification
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivityNotificationsBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.URI
import java.time.Instant

/** The employee's notifications, newest first, unread ones in bold. */
class NotificationsActivity : BaseActivity() {
    lateinit var binding: ActivityNotificationsBinding
    private lateinit var employeeId: String
    private val scope = MainScope()
    /**
     * Backing list handed to the adapter by reference; rows are replaced in place, never
     * re-fetched.
     */
    private val items = mutableListOf<Notification>()
    /**
     * At most one player lives at a time; play releases the previous one before creating another.
     */
    private var player: MediaPlayer? = null

    /**
     * Lazy because the ArrayAdapter needs the activity as its context; on each bind the row's text
     * and weight are set here, overriding whatever the base getView wrote.
     */
    private val adapter by lazy {
        object : ArrayAdapter<Notification>(this, R.layout.item_readable_list, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                (super.getView(position, convertView, parent) as TextView).apply {
                    text = rowText(items[position])
                    setTypeface(null, if (items[position].readAt == null) Typeface.BOLD else Typeface.NORMAL)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no stored employee the activity finishes, and the return skips wiring the list and
        // fetching.
        employeeId = SessionManager.employee(this)?.id ?: return finish()
        binding.lvNotifications.adapter = adapter
        binding.lvNotifications.setOnItemClickListener { _, _, position, _ -> open(position) }
        scope.launch {
            val message = try {
                val response = RetrofitClient.apiService.getNotifications(employeeId)
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    // Appended, not replaced; onCreate is the only caller, so the list starts
                    // empty.
                    items += body.notifications.orEmpty().sortedByDescending { it.createdAt }
                    adapter.notifyDataSetChanged()
                    // A null message means rows are shown and hides tvEmptyNotifications below; a
                    // successful but empty list still shows a text.
                    if (items.isEmpty()) getString(R.string.notifications_empty) else null
                } else {
                    getString(R.string.notif_fetch_failed, response.code())
                }
            } catch (_: IOException) {
                getString(R.string.notif_server_unreachable)
            } catch (e: Exception) {
                getString(R.string.notif_unknown_error, e.message)
            }
            binding.tvEmptyNotifications.text = message
            binding.tvEmptyNotifications.visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        scope.cancel()
        player?.release()
        super.onDestroy()
    }

    private fun rowText(item: Notification): String {
        // Example: type "voice" with priority "urgent" gives the voice label, " · ", the urgent
        // label, then a line break and the message; any other type counts as an admin message.
        val kind = getString(if (item.type == "voice") R.string.notif_voice_message else R.string.notif_admin_message)
        val head = if (item.priority == "urgent") kind + " · " + getString(R.string.notif_urgent) else kind
        return head + "\n" + (item.message?.takeIf { it.isNotBlank() } ?: getString(R.string.notif_no_text))
    }

    /** Marks it read, and a voice message listened (and plays it), then shows it read. */
    private fun open(position: Int) {
        val item = items[position]
        val voice = item.type == "voice" && item.audioUrl != null
        // Playback starts at once, before the server has confirmed anything.
        if (voice) play(item.audioUrl!!)
        scope.launch {
            val api = RetrofitClient.apiService
            val marked = try {
                // The listened call runs only for voice items and only after the read call reports
                // success; any exception, including a null id, counts as failure.
                api.markNotificationRead(item.id!!, employeeId).body()?.success == true &&
                    (!voice || api.markNotificationListened(item.id, employeeId).body()?.success == true)
            } catch (_: Exception) {
                false
            }
            if (!marked) return@launch toast(getString(R.string.notif_read_failed))
            // Keeps an existing readAt; otherwise stamps the current instant in ISO-8601, so the
            // row loses its bold.
            items[position] = item.copy(readAt = item.readAt ?: Instant.now().toString())
            adapter.notifyDataSetChanged()
        }
    }

    private fun play(audioUrl: String) {
        player?.release()
        player = MediaPlayer().apply {
            // prepareAsync returns at once; start runs only in this callback, once the source is
            // ready.
            setOnPreparedListener {
                start()
                toast(getString(R.string.notif_play_audio))
            }
            setOnCompletionListener { release() }
            // audioFailed returns true, telling MediaPlayer the error was handled so the
            // completion listener is not also called.
            setOnErrorListener { mp, _, _ -> audioFailed(mp) }
            try {
                // audioUrl is resolved against the API base URL, so a relative path becomes
                // absolute and an absolute URL is kept as it is.
                setDataSource(URI(RetrofitClient.baseUrl).resolve(audioUrl).toString())
                prepareAsync()
            } catch (_: Exception) {
                audioFailed(this)
            }
        }
    }

    /**
     * Shared by the error listener and the setup catch; the player is released in both cases.
     */
    private fun audioFailed(player: MediaPlayer): Boolean {
        toast(getString(R.string.notif_audio_failed))
        player.release()
        return true
    }
}
