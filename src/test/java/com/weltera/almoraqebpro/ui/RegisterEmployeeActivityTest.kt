package com.weltera.almoraqebpro.ui

import android.Manifest
import android.app.Application
import android.location.*
import android.os.Looper
import com.weltera.almoraqebpro.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

private fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

private fun assertToast(id: Int) = assertEquals(str(id), ShadowToast.getTextOfLatestToast())

@RunWith(RobolectricTestRunner::class)
class RegisterEmployeeActivityTest {
    @get:Rule
    val server = StubServer()

    private fun open() = Robolectric.buildActivity(RegisterEmployeeActivity::class.java).setup().get()

    private fun RegisterEmployeeActivity.fill() = binding.run {
        etName.setText("Layla"); etCompanyId.setText("WLT100"); etCompanyName.setText("Weltera")
        etJobTitle.setText("Clerk"); etPhoneNumber.setText("0770"); etSocialSecurity.setText("123")
        etSalary.setText("1500"); etWageType.setText("monthly"); etWorkHours.setText("8"); etWorkLocation.setText("Erbil")
        spShift.setSelection(2)
    }

    @Test
    fun capturesLocationAndSendsTheJoinRequest() {
        val activity = open()
        val b = activity.binding
        val shifts = listOf(R.string.register_shift_prompt, R.string.register_shift_morning, R.string.register_shift_evening,
            R.string.register_shift_night, R.string.register_shift_flexible)
        assertEquals(shifts.map { str(it) }, shifts.indices.map { b.spShift.adapter.getItem(it) })
        activity.fill()
        b.btnCaptureLocation.performClick()
        assertToast(R.string.register_location_permission_required)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val gps = shadowOf(activity.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        b.btnCaptureLocation.performClick()
        assertToast(R.string.register_enable_gps)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        b.btnCaptureLocation.performClick()
        assertToast(R.string.register_location_capturing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertToast(R.string.register_location_failed)
        b.btnCaptureLocation.performClick()
        gps.simulateLocation(Location("gps").apply { latitude = 36.19; longitude = 44.01 })
        shadowOf(Looper.getMainLooper()).idle()
        assertToast(R.string.register_location_captured)
        assertEquals("36.190000, 44.010000", b.etLocation.text.toString())
        b.btnSubmitRequest.performClick()
        assertToast(R.string.register_sending)
        waitForToast(str(R.string.register_success))
        assertTrue(activity.isFinishing)
        val stored = server.state().getAsJsonArray("joinRequests").single().asJsonObject
        assertEquals(
            """{"name":"Layla","companyId":"WLT100","companyName":"Weltera","jobTitle":"Clerk","phoneNumber":"0770",""" +
                """"salary":1500,"socialSecurity":"123","wageType":"monthly","workHours":8,"workLocation":"Erbil",""" +
                """"shift":"Evening","latitude":36.19,"longitude":44.01,"status":"pending"}""",
            stored.apply { remove("_id"); remove("createdAt") }.toString()
        )
    }

    @Test
    fun checksEachFieldInOrderThenReportsTheServersAnswer() {
        val activity = open()
        val b = activity.binding
        fun submitSays(text: Int, vararg args: Any) {
            ShadowToast.reset()
            b.btnSubmitRequest.performClick()
            waitForToast(str(text, *args))
        }
        submitSays(R.string.register_company_name_required)
        activity.fill()
        for (salary in listOf("abc", "0")) {
            b.etSalary.setText(salary)
            submitSays(R.string.register_salary_invalid)
        }
        b.etSalary.setText("1500")
        for (hours in listOf("0", "24.5")) {
            b.etWorkHours.setText(hours)
            submitSays(R.string.register_hours_invalid)
        }
        b.etWorkHours.setText("24")
        b.spShift.setSelection(0)
        submitSays(R.string.register_shift_required)
        b.spShift.setSelection(4)
        submitSays(R.string.register_location_required)
        b.etLocation.setText("36.19, 44.01")
        b.etName.setText("")
        submitSays(R.string.register_failed_code, 400)
        b.etName.setText("Layla")
        server.stop()
        submitSays(R.string.register_connection_error)
        assertFalse(activity.isFinishing)
    }
}
