/*
 * Keeps session state in the private "session" preferences: a device id made once, the current
 * employee as JSON, and a copy of that JSON under a key derived from the credentials of each
 * online login. offlineLogin can only succeed by finding that key again, so an online login with
 * the same three values must have come first.
 */
package com.weltera.almoraqebpro.data

import android.content.Context
import com.google.gson.Gson
import java.security.MessageDigest
import java.util.UUID

/** The logged-in employee, this device's id, and the credentials once verified online. */
object SessionManager {
    private fun prefs(context: Context) = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * A random UUID is saved on the first call and returned on every call after that, until the
     * app's data is cleared.
     */
    fun deviceId(context: Context): String = prefs(context).getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs(context).edit().putString("device_id", it).apply() }

    fun employee(context: Context): Employee? =
        prefs(context).getString("employee", null)?.let { Gson().fromJson(it, Employee::class.java) }

    fun login(context: Context, employee: Employee, companyId: String, username: String, password: String) {
        val json = Gson().toJson(employee)
        prefs(context).edit().putString("employee", json)
            .putString(verifiedKey(companyId, username, password), json).apply()
    }

    /** Logs in with credentials that once logged in online; null for any others. */
    fun offlineLogin(context: Context, companyId: String, username: String, password: String): Employee? {
        val json = prefs(context).getString(verifiedKey(companyId, username, password), null) ?: return null
        prefs(context).edit().putString("employee", json).apply()
        return Gson().fromJson(json, Employee::class.java)
    }

    fun logout(context: Context) = prefs(context).edit().remove("employee").apply()

    /**
     * The key is "verified_" plus the 64 hex digits of the SHA-256 of the parts joined by
     * newlines. For example, company "c1", user "ali" and password "pw" hash "c1\nali\npw", and a
     * difference in any one value gives another key.
     */
    private fun verifiedKey(vararg parts: String) = "verified_" + MessageDigest.getInstance("SHA-256")
        .digest(parts.joinToString("\n").toByteArray()).joinToString("") { "%02x".format(it) }
}
