/*
 * Robolectric tests for RegisterEmployeeActivity; fill types in a full join request. The first
 * test walks location capture through permission, GPS, timeout and success, then submits to the
 * stub. The second submits repeatedly to learn the order in which fields are checked and how
 * server and connection failures are reported.
 */
package com.weltera.almoraqebpro.ui

import android.Manifest
import android.location.*
import android.os.Looper
import com.weltera.almoraqebpro.*
import com.weltera.almoraqebpro.R.string.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterEmployeeActivityTest {
    @get:Rule
    val server = StubServer()

    private fun RegisterEmployeeActivity.fill() = binding.run {
        etName.setText("Layla"); etCompanyId.setText("WLT100"); etCompanyName.setText("Weltera")
        etJobTitle.setText("Clerk"); etPhoneNumber.setText("0770"); etSocialSecurity.setText("123")
        etSalary.setText("1500"); etWageType.setText("monthly"); etWorkHours.setText("8"); etWorkLocation.setText("Erbil")
        // Position 2 is the shift sent as "Evening".
        spShift.setSelection(2)
    }

    @Test
    fun capturesLocationAndSendsTheJoinRequest() {
        val activity = launch<RegisterEmployeeActivity>()
        val b = activity.binding
        activity.fill()
        b.btnCaptureLocation.performClick()
        assertToast(s(register_location_permission_required))
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        grantLocation()
        setProviderEnabled(false)
        b.btnCaptureLocation.performClick()
        assertToast(s(register_enable_gps))
        setProviderEnabled(true)
        b.btnCaptureLocation.performClick()
        assertToast(s(register_location_capturing))
        // Advancing the looper 31 seconds passes the capture time limit without a fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertToast(s(register_location_failed))
        b.btnCaptureLocation.performClick()
        shadowOf(activity.getSystemService(LocationManager::class.java))
            .simulateLocation(Location("gps").apply { latitude = 36.19; longitude = 44.01 })
        waitFor { true }
        assertToast(s(register_location_captured))
        // Coordinates are written with six decimals.
        assertEquals("36.190000, 44.010000", b.etLocation.text.toString())
        b.btnSubmitRequest.performClick()
        // The sending toast shows at once, before the reply arrives.
        assertToast(s(register_sending))
        waitForToast(s(register_success))
        assertTrue(activity.isFinishing)
        // The generated _id and createdAt are removed before comparing. salary and workHours are
        // sent as numbers, and the request starts as pending.
        assertEquals(
            """{"name":"Layla","companyId":"WLT100","companyName":"Weltera","jobTitle":"Clerk","phoneNumber":"0770",""" +
                """"salary":1500,"socialSecurity":"123","wageType":"monthly","workHours":8,"workLocation":"Erbil",""" +
                """"shift":"Evening","latitude":36.19,"longitude":44.01,"status":"pending"}""",
            server.records("joinRequests").single().apply { remove("_id"); remove("createdAt") }.toString()
        )
    }

    @Test
    fun checksEachFieldInOrderThenReportsTheServersAnswer() {
        val activity = launch<RegisterEmployeeActivity>()
        val b = activity.binding
        fun submitSays(text: Int, vararg args: Any) {
            // Reset so that a toast from an earlier submit cannot satisfy the wait.
            ShadowToast.reset()
            b.btnSubmitRequest.performClick()
            waitForToast(s(text, *args))
        }
        // With every field empty, company name is the first complaint.
        submitSays(register_company_name_required)
        activity.fill()
        b.etSalary.setText("0")
        submitSays(register_salary_invalid)
        b.etSalary.setText("1500")
        // 24.5 hours is refused, while 24 passes.
        b.etWorkHours.setText("24.5")
        submitSays(register_hours_invalid)
        b.etWorkHours.setText("24")
        // Position 0 is not a shift; position 4 is accepted.
        b.spShift.setSelection(0)
        submitSays(register_shift_required)
        b.spShift.setSelection(4)
        submitSays(register_location_required)
        // A typed location passes. An empty name then passes the local checks, and the server
        // answers 400.
        b.etLocation.setText("36.19, 44.01")
        b.etName.setText("")
        submitSays(register_failed_code, 400)
        // A connection failure keeps the screen open.
        server.stop()
        submitSays(register_connection_error)
        assertFalse(activity.isFinishing)
    }
}
