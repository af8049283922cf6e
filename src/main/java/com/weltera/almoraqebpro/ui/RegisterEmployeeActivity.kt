/*
 * Collects a join request from a form, fills the location field from a one-shot GPS fix, validates
 * the input locally and posts the request to the API. captureLocation writes "lat, lon" into
 * etLocation, and submit later parses that same text back into two doubles, so the two must agree
 * on the format. Network work runs in a MainScope cancelled in onDestroy.
 */
package com.weltera.almoraqebpro.ui

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import com.weltera.almoraqebpro.R
import com.weltera.almoraqebpro.data.JoinRequest
import com.weltera.almoraqebpro.data.RetrofitClient
import com.weltera.almoraqebpro.databinding.ActivityRegisterEmployeeBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Locale

class RegisterEmployeeActivity : BaseActivity() {
    lateinit var binding: ActivityRegisterEmployeeBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Position 0 is a prompt, not a shift; submit rejects it.
        val shifts = listOf(
            R.string.register_shift_prompt, R.string.register_shift_morning, R.string.register_shift_evening,
            R.string.register_shift_night, R.string.register_shift_flexible
        )
        binding.spShift.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, shifts.map { getString(it) })
        binding.btnCaptureLocation.setOnClickListener { captureLocation() }
        binding.btnSubmitRequest.setOnClickListener { submit() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun captureLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            toast(getString(R.string.register_location_permission_required))
            // This call only asks for permission and returns; a fix is taken on a later tap once
            // permission is granted.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
            return
        }
        val locationManager = getSystemService(LocationManager::class.java)!!
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            toast(getString(R.string.register_enable_gps))
            return
        }
        toast(getString(R.string.register_location_capturing))
        // The callback runs on the main thread through mainExecutor and receives null when no fix
        // was obtained.
        locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, null, mainExecutor) { location ->
            if (location == null) {
                toast(getString(R.string.register_location_failed))
            } else {
                // Locale.US keeps a dot as the decimal separator; a locale with decimal commas
                // would write "31,950000, 35,930000", which submit would split into four numbers
                // and reject.
                binding.etLocation.setText(String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude))
                toast(getString(R.string.register_location_captured))
            }
        }
    }

    private fun submit() {
        val b = binding
        fun text(field: EditText) = field.text.toString().trim()
        val salary = text(b.etSalary).toDoubleOrNull()
        val hours = text(b.etWorkHours).toDoubleOrNull()
        // Example: "31.950000, 35.930000" splits into two parts that both parse; any other count
        // of numbers fails the location check.
        val coordinates = text(b.etLocation).split(",").mapNotNull { it.trim().toDoubleOrNull() }
        // Checks run in order and only the first failure is shown; hours must lie in (0, 24], so
        // 24 passes while 0 or 24.5 fail.
        val error = when {
            text(b.etCompanyName).isEmpty() -> R.string.register_company_name_required
            salary == null || salary <= 0 -> R.string.register_salary_invalid
            hours == null || hours <= 0 || hours > 24 -> R.string.register_hours_invalid
            // Rejects both the prompt row and -1, which means no selection.
            b.spShift.selectedItemPosition <= 0 -> R.string.register_shift_required
            coordinates.size != 2 -> R.string.register_location_required
            else -> null
        }
        if (error != null) {
            toast(getString(error))
            return
        }
        // salary and hours are non-null here because the checks above return otherwise; the shift
        // is sent as its displayed, localized label.
        val request = JoinRequest(
            text(b.etName), text(b.etCompanyId), text(b.etCompanyName), text(b.etJobTitle), text(b.etPhoneNumber),
            salary!!, text(b.etSocialSecurity), text(b.etWageType), hours!!, text(b.etWorkLocation),
            b.spShift.selectedItem.toString(), coordinates[0], coordinates[1]
        )
        toast(getString(R.string.register_sending))
        scope.launch {
            try {
                val response = RetrofitClient.apiService.sendJoinRequest(request)
                // Success needs both an HTTP 2xx and success = true in the body; only then does
                // the screen close.
                if (response.isSuccessful && response.body()?.success == true) {
                    toast(getString(R.string.register_success))
                    finish()
                } else {
                    toast(getString(R.string.register_failed_code, response.code()))
                }
            } catch (_: IOException) {
                toast(getString(R.string.register_connection_error))
            }
        }
    }
}
