/*
 * Robolectric tests for the support form and the login screen's developer card, both of which hand
 * the user to WhatsApp or an email app. installApp registers a fake activity in the shadow package
 * manager so that those intents can resolve. Before any install, both routes fail with toasts. The
 * send helper fills in the form, taps send and returns the intent that was launched, if any. The
 * order in the first test matters: mail is installed first, then WhatsApp, which send then chooses
 * over mail.
 */
package com.weltera.almoraqebpro.ui

import android.content.*
import android.view.View
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import com.weltera.almoraqebpro.data.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Adds a component named pkg.Main with a filter for the given action and scheme. CATEGORY_DEFAULT
 * is needed because implicit activity intents only resolve to filters in that category.
 */
private fun installApp(pkg: String, action: String, scheme: String) {
    val component = ComponentName(pkg, "$pkg.Main")
    shadowOf(app.packageManager).apply { addActivityIfNotPresent(component) }.addIntentFilterForActivity(
        component, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) }
    )
}

@RunWith(RobolectricTestRunner::class)
class SupportActivityTest {
    private fun send(subject: String, details: String = "It fails"): Intent? {
        // Clears earlier toasts so that assertToast checks only the toast from this send.
        ShadowToast.reset()
        val activity = launch<SupportActivity>()
        val b = activity.binding
        b.etSupportTitle.setText(subject)
        b.etSupportDetails.setText(details)
        b.btnSendSupport.performClick()
        // Null when the tap launched no activity.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun needsSubjectAndDetailsThenSendsThroughWhatsAppElseEmail() {
        // Details of only a space count as missing, so the required toast is shown.
        send("Login", " ")
        assertToast(s(support_required))
        // With no apps installed, nothing starts, and the toast joins both unavailable messages
        // with a newline.
        assertNull(send("Login"))
        assertToast(s(support_whatsapp_unavailable) + "\n" + s(support_email_unavailable))
        // A signed-in employee supplies the name and code that the message body includes.
        SessionManager.login(app, Employee("e1", "Ahmad", "WLT100", "d1"), "WLT100", "ahmad", "ahmad123")
        val body = s(support_message_body, "Login", "It fails", "Ahmad", "WLT100")
        installApp("com.mail", Intent.ACTION_SENDTO, "mailto")
        val email = send("Login")!!
        assertToast(s(support_success))
        assertEquals(
            listOf("mailto:$DEVELOPER_EMAIL", s(support_email_subject, "Login"), body),
            listOf(email.dataString, email.getStringExtra(Intent.EXTRA_SUBJECT), email.getStringExtra(Intent.EXTRA_TEXT))
        )
        // Mail is still installed, yet the send is expected to target the WhatsApp package, with
        // the body in the text query parameter.
        installApp("com.whatsapp", Intent.ACTION_VIEW, "https")
        val whatsApp = send("Login")!!
        assertToast(s(support_success))
        assertEquals(listOf("com.whatsapp", body), listOf(whatsApp.`package`, whatsApp.data!!.getQueryParameter("text")))
    }

    @Test
    fun showsDeveloperInfoAndGoesBack() {
        val activity = launch<SupportActivity>()
        activity.binding.btnDeveloperInfo.performClick()
        assertEquals(s(support_developer_dialog), shadowOf(latestDialog()).message)
        activity.binding.btnBackSupport.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginDeveloperCardContactsAndJoinRequest() {
        val activity = launch<LoginActivity>()
        val b = activity.binding
        b.btnDevInfo.performClick()
        assertEquals(View.VISIBLE, b.cardDevInfo.visibility)
        b.btnWhatsApp.performClick()
        assertToast(s(login_whatsapp_unavailable))
        b.btnEmail.performClick()
        assertToast(s(login_email_unavailable))
        installApp("com.whatsapp", Intent.ACTION_VIEW, "https")
        installApp("com.mail", Intent.ACTION_SENDTO, "mailto")
        b.btnWhatsApp.performClick()
        assertEquals("https://wa.me/$DEVELOPER_WHATSAPP", shadowOf(activity).nextStartedActivity.dataString)
        b.btnEmail.performClick()
        assertEquals("mailto:$DEVELOPER_EMAIL", shadowOf(activity).nextStartedActivity.dataString)
        b.btnDevInfo.performClick()
        assertEquals(View.GONE, b.cardDevInfo.visibility)
        // The add-employee button is expected to start RegisterEmployeeActivity.
        b.btnAddEmployee.performClick()
        assertEquals(RegisterEmployeeActivity::class.java.name, activity.nextStarted())
    }
}
