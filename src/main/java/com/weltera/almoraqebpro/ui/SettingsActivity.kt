/*
 * Shows the stored employee's details, binds the language and theme choices, and offers a
 * connection test, logout, developer info and a link to support. The location line is rebuilt in
 * onResume rather than onCreate, so it reflects permission or provider changes made while the user
 * was away. The connection test runs in a MainScope cancelled in onDestroy.
 */
package com.weltera.almoraqebpro.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.SessionManager
import com.weltera.almoraqebpro.databinding.ActivitySettingsBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity() {
    lateinit var binding: ActivitySettingsBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a stored employee the info fields keep their layout text and the screen stays
        // open.
        SessionManager.employee(this)?.let {
            binding.tvEmployeeNameInfo.text = getString(R.string.settings_employee_name, it.name)
            binding.tvCompanyIdInfo.text = getString(R.string.settings_company_code, it.companyId)
            binding.tvDeviceIdInfo.text = getString(R.string.settings_device_id, it.deviceId)
        }
        bindChoice(binding.rgLanguage, KEY_LANGUAGE, LANGUAGES)
        bindChoice(binding.rgTheme, KEY_THEME, THEMES)
        binding.btnTestConnection.setOnClickListener {
            // Shown before the ping so the wait is visible.
            binding.tvServerStatusSettings.text = getString(R.string.settings_testing)
            scope.launch {
                // Only true counts as online; false and null both show as disconnected.
                val online = ping() == true
                binding.tvServerStatusSettings.text =
                    getString(if (online) R.string.settings_server_connected else R.string.settings_server_disconnected)
                toast(getString(if (online) R.string.settings_connection_success else R.string.settings_connection_failed))
            }
        }
        binding.btnLogoutSettings.setOnClickListener {
            SessionManager.logout(this)
            // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from login cannot
            // return to screens of the logged-out session.
            startActivity(
                Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
        binding.btnBackSettings.setOnClickListener { finish() }
        binding.btnDevInfoSettings.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.settings_dev_title)
                .setMessage(R.string.settings_dev_message)
                .setPositiveButton(R.string.settings_ok, null)
                .setNeutralButton(R.string.support_title) { _, _ -> startActivity(Intent(this, SupportActivity::class.java)) }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        val locationManager = getSystemService(LocationManager::class.java)!!
        binding.tvLocationStatus.text = getString(
            when {
                // Checked in order: missing fine-location permission comes first, then GPS on
                // means ready, only the network provider gives the GPS-off text, and neither
                // provider gives all off.
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ->
                    R.string.settings_location_permission_missing
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> R.string.settings_location_ready
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> R.string.settings_location_gps_off
                else -> R.string.settings_location_all_off
            }
        )
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
