/*
 * Shared test helpers. StubServer runs a local Node stub for each test, points RetrofitClient at
 * it, and afterwards tears down the stub and the database singleton. The top-level functions
 * launch activities, drive Robolectric shadows for permissions, GPS and toasts, and sign in
 * through the real API. waitFor is the pump everything relies on: it idles the main looper until a
 * condition holds, so background IO results reach the UI.
 */
package com.weltera.almoraqebpro

import android.Manifest
import android.app.*
import android.content.*
import android.location.LocationManager
import android.os.Looper
import com.google.gson.*
import com.weltera.almoraqebpro.data.*
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.net.URL

/** Runs stubs/server.js on a free port for one test, with the app pointed at it. */
class StubServer : ExternalResource() {
    private var process: Process? = null
    var url = ""

    /**
     * PORT=0 lets the OS pick a free port. The stub's first output line, with stderr merged in,
     * must end with that port after its last space, and readLine blocks until the line arrives.
     */
    public override fun before() {
        val p = ProcessBuilder("node", "stubs/server.js").redirectErrorStream(true)
            .apply { environment()["PORT"] = "0" }.start().also { process = it }
        url = "http://127.0.0.1:" + p.inputStream.bufferedReader().readLine().substringAfterLast(' ') + "/"
        RetrofitClient.baseUrl = url
    }

    /**
     * These hooks are public so a test can stop() the stub and later call before() to restart it
     * on a new port. Closing and clearing AppDatabase.instance gives the next test a fresh
     * database.
     */
    public override fun after() {
        stop()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    fun state(): JsonObject = JsonParser.parseString(URL(url + "api/debug/state").readText()).asJsonObject

    fun records(list: String) = state().getAsJsonArray(list).map { it.asJsonObject }

    fun stop() {
        process?.destroyForcibly()?.waitFor()
    }
}

val app: Context get() = RuntimeEnvironment.getApplication()

fun s(id: Int, vararg args: Any): String = app.getString(id, *args)

inline fun <reified T : Activity> launch(intent: Intent? = null): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog()

fun grantLocation() = shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

fun setProviderEnabled(enabled: Boolean, provider: String = LocationManager.GPS_PROVIDER) =
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(provider, enabled)

/**
 * Every queued body gets the same status code, and the bodies are served in the order given.
 */
fun mockServer(vararg bodies: String, code: Int = 200) = MockWebServer().apply {
    bodies.forEach { enqueue(MockResponse().setResponseCode(code).setBody(it)) }
    RetrofitClient.baseUrl = url("/").toString()
}

/**
 * Logs in through whatever base URL is current and saves the session; the default password is the
 * username plus "123". The !! calls throw if the login fails.
 */
fun signIn(username: String, password: String = username + "123"): Employee = runBlocking {
    val employee = RetrofitClient.apiService.login(LoginRequest("WLT100", username, password, SessionManager.deviceId(app)))
        .body()!!.employee!!
    SessionManager.login(app, employee, "WLT100", username, password)
    employee
}

/**
 * Saves a session locally for this employee id without contacting the server.
 */
fun signInUnknownEmployee() = SessionManager.login(app, Employee("emp-gone", "Gone", "WLT100", null), "WLT100", "gone", "x")

/** Runs the main looper until [done] holds, while IO work goes on in the background. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun assertToast(text: String) = assertEquals(text, ShadowToast.getTextOfLatestToast())

fun waitForToast(text: String) {
    // The timeout is swallowed so that a failure reports the actual latest toast text rather than
    // "timed out".
    runCatching { waitFor { ShadowToast.getTextOfLatestToast() == text } }
    assertToast(text)
}

/**
 * Takes the next started intent from the shadow and returns its class name, or null when none was
 * started.
 */
fun Activity.nextStarted() = shadowOf(this).nextStartedActivity?.component?.className
