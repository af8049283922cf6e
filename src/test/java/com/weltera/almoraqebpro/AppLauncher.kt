/*
 * Test harness that starts MainActivity under Robolectric, follows the first activity it starts,
 * and prints that screen's name and view tree. main runs this test through JUnit and exits with 0
 * or 1 by its result.
 */
package com.weltera.almoraqebpro

import android.app.Activity
import android.view.*
import android.widget.TextView
import com.weltera.almoraqebpro.ui.MainActivity
import org.junit.Test
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/** Starts the app at its launcher under Robolectric and prints the screen it opens: `mvn -q test-compile exec:java`. */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        // MainActivity is expected to start another screen; that intent is reused to build the
        // screen.
        val intent = shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val end = System.currentTimeMillis() + 2000
        // Waits about 2 seconds for pending work; runCatching ignores any failure of the wait.
        runCatching { waitFor { System.currentTimeMillis() > end } }
        println(screen.simpleName)
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // NO_ID and generated ids have no resource entry, so lookup errors become null.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.let { " \"" + it.text + "\"" } ?: ""
        // Only views with an id name or text are printed, but children are always visited, two
        // spaces deeper.
        if (id != null || text.isNotEmpty()) println(indent + view.javaClass.simpleName + " " + (id ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            // A nonzero exit code marks failure for scripts that run this.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
