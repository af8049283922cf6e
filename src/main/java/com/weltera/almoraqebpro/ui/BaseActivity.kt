/*
 * Holds what all screens share: settings applied before the first layout, radio groups that save a
 * setting and restart the screen, a server reachability check, and helpers for toasts and
 * contacting the developer. Language and theme live in the "settings" preferences. bindChoice
 * writes them and attachBaseContext reads them on each screen creation, so a change shows only
 * after the screen is recreated.
 */
package com.weltera.almoraqebpro.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.widget.RadioGroup
import android.widget.Toast
import com.weltera.almoraqebpro.data.RetrofitClient
import java.util.Locale

/** Every screen of the app extends this: it applies the saved language and theme. */
open class BaseActivity : Activity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val prefs = newBase.settings()
        // The configuration is copied so that only the locale and the night bits change; with no
        // saved language, the device locale stays.
        val config = Configuration(newBase.resources.configuration)
        prefs.getString(KEY_LANGUAGE, null)?.let { config.setLocale(Locale.forLanguageTag(it)) }
        val theme = prefs.getString(KEY_THEME, null)
        val night = mapOf("light" to Configuration.UI_MODE_NIGHT_NO, "dark" to Configuration.UI_MODE_NIGHT_YES)[theme]
        // The mask clears the night bits and the chosen value is ORed in, keeping the other uiMode
        // bits. "system", or no saved theme, is absent from the map and leaves the device's night
        // mode in place.
        if (night != null) config.uiMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or night
        applyOverrideConfiguration(config)
    }

    /** Checks the button of the saved choice; a new choice is saved and the screen recreated in it. */
    fun bindChoice(group: RadioGroup, key: String, values: List<String>) {
        val saved = values.indexOf(settings().getString(key, null))
        // indexOf gives -1 for an unsaved value, which leaves no button checked. The check happens
        // before the listener is set, so it does not save and recreate straight away.
        if (saved >= 0) group.check(group.getChildAt(saved).id)
        // The checked button's position among the group's children picks the value, so the buttons
        // must be laid out in the order of values.
        group.setOnCheckedChangeListener { _, id ->
            settings().edit().putString(key, values[group.indexOfChild(group.findViewById(id))]).apply()
            recreate()
        }
    }

    companion object {
        const val KEY_LANGUAGE = "language"
        const val KEY_THEME = "theme"
        /** In the order of the radio buttons. */
        val LANGUAGES = listOf("ar", "en", "ckb", "fa")
        val THEMES = listOf("light", "dark", "system")
    }
}

/** True when the server answers, false when it answers with an error, null when it cannot be reached. */
suspend fun ping(): Boolean? = try {
    // isSuccessful is true for 2xx codes, and any exception, not only an IOException, counts as
    // unreachable.
    RetrofitClient.apiService.ping().isSuccessful
} catch (_: Exception) {
    null
}

fun Context.settings() = getSharedPreferences("settings", Context.MODE_PRIVATE)

fun Context.toast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

const val DEVELOPER_WHATSAPP = "9640000000000"
const val DEVELOPER_EMAIL = "support@example.com"

/** Opens WhatsApp to the developer; false when it is not installed. */
fun Context.openWhatsApp(text: String? = null): Boolean = startIfResolved(
    Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$DEVELOPER_WHATSAPP" + (text?.let { "?text=" + Uri.encode(it) } ?: "")))
        .setPackage("com.whatsapp")
)

/** Opens an e-mail to the developer; false when no e-mail app is installed. */
fun Context.openEmail(subject: String? = null, body: String? = null): Boolean = startIfResolved(
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$DEVELOPER_EMAIL"))
        .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body)
)

/**
 * For WhatsApp, setPackage makes resolveActivity return null when that app is missing, so nothing
 * is started and false comes back.
 */
private fun Context.startIfResolved(intent: Intent): Boolean =
    (intent.resolveActivity(packageManager) != null).also { if (it) startActivity(intent) }
