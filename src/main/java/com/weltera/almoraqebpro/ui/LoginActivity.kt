/*
 * Logs an employee in against the server, falling back to credentials saved from an earlier online
 * login only when the server cannot be reached. The screen also picks the language, shows whether
 * the server answers, and offers contact and sign-up buttons. A successful login, online or
 * offline, stores the employee through SessionManager and replaces this screen with the dashboard.
 */
package com.weltera.almoraqebpro.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.LoginRequest
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivityLoginBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException

class LoginActivity : BaseActivity() {
    lateinit var binding: ActivityLoginBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnLogin.setOnClickListener { login() }
        bindChoice(binding.rgLoginLanguage, KEY_LANGUAGE, LANGUAGES)
        binding.btnDevInfo.setOnClickListener {
            binding.cardDevInfo.visibility = if (binding.cardDevInfo.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.btnWhatsApp.setOnClickListener { if (!openWhatsApp()) toast(getString(R.string.login_whatsapp_unavailable)) }
        binding.btnEmail.setOnClickListener { if (!openEmail()) toast(getString(R.string.login_email_unavailable)) }
        binding.btnAddEmployee.setOnClickListener { startActivity(Intent(this, RegisterEmployeeActivity::class.java)) }
        binding.tvServerStatus.text = getString(R.string.login_server_checking_full)
        // ping returns null when the server is unreachable and false on an error status, and both
        // show as disconnected.
        scope.launch {
            binding.tvServerStatus.text =
                getString(if (ping() == true) R.string.login_server_connected else R.string.login_server_disconnected)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun login() {
        // The company code and username are trimmed but the password is not. The same three values
        // key the offline copy, so an offline login needs them exactly as they were entered
        // online.
        val companyId = binding.etCompanyId.text.toString().trim()
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()
        if (companyId.isEmpty() || username.isEmpty() || password.isEmpty()) {
            toast(getString(R.string.login_fill_all_fields))
            return
        }
        // The button is disabled during the request so a second tap cannot start another, and it
        // is re-enabled after each handled outcome.
        binding.btnLogin.isEnabled = false
        scope.launch {
            try {
                val response = RetrofitClient.apiService.login(
                    LoginRequest(companyId, username, password, SessionManager.deviceId(this@LoginActivity))
                )
                val employee = response.body()?.employee
                // The login needs a 2xx, success true and an employee; only then are the
                // credentials remembered for offline use.
                if (response.isSuccessful && response.body()?.success == true && employee != null) {
                    SessionManager.login(this@LoginActivity, employee, companyId, username, password)
                    toast(getString(R.string.login_success, employee.name))
                    openDashboard()
                } else if (response.code() == 401) {
                    // A 401 means wrong credentials; any other status is shown with its code.
                    toast(getString(R.string.login_invalid_credentials))
                } else {
                    toast(getString(R.string.login_failed_code, response.code()))
                }
            } catch (_: IOException) {
                // This path is reached only when the server cannot be reached; a server that
                // answers and refuses never leads to offline login.
                val employee = SessionManager.offlineLogin(this@LoginActivity, companyId, username, password)
                if (employee != null) {
                    toast(getString(R.string.login_offline_success, employee.name))
                    openDashboard()
                } else {
                    toast(getString(R.string.login_connection_error) + ": " + getString(R.string.login_offline_not_verified))
                }
            }
            binding.btnLogin.isEnabled = true
        }
    }

    private fun openDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }
}
