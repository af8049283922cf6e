/*
 * Builds a support message from a subject, details and the stored employee, then hands it to
 * WhatsApp or, failing that, to email. Both fields are required after trimming, and a toast
 * reports which outcome happened.
 */
package com.weltera.almoraqebpro.ui

import android.app.AlertDialog
import android.os.Bundle
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivitySupportBinding

class SupportActivity : BaseActivity() {
    lateinit var binding: ActivitySupportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSendSupport.setOnClickListener { send() }
        binding.btnDeveloperInfo.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.support_developer_info)
                .setMessage(R.string.support_developer_dialog)
                .setPositiveButton(R.string.support_ok, null)
                .show()
        }
        binding.btnBackSupport.setOnClickListener { finish() }
    }

    private fun send() {
        val subject = binding.etSupportTitle.text.toString().trim()
        val details = binding.etSupportDetails.text.toString().trim()
        if (subject.isEmpty() || details.isEmpty()) {
            toast(getString(R.string.support_required))
            return
        }
        val employee = SessionManager.employee(this)
        // Without a stored employee, the default employee label and an empty company id are used.
        val body = getString(
            R.string.support_message_body, subject, details,
            employee?.name ?: getString(R.string.dash_default_employee), employee?.companyId.orEmpty()
        )
        // Email is tried only when openWhatsApp returns false; the two unavailable messages show
        // only when neither opened.
        if (openWhatsApp(body) || openEmail(getString(R.string.support_email_subject, subject), body)) {
            toast(getString(R.string.support_success))
        } else {
            toast(getString(R.string.support_whatsapp_unavailable) + "\n" + getString(R.string.support_email_unavailable))
        }
    }
}
