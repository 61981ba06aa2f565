/*
 * Walks the payments flow. The sheet's first row opens a browser, and the other row leads to phone
 * selection and then to the amount screen. That screen's field filters input, and its pay button
 * creates a bill on the server. Back then steps out one screen at a time.
 */
package ru.aldera.hivetaxidriverapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import by.bertel.kareta.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentsTest {

    @get:Rule
    val dispatch = DispatchRule()
    private val server get() = dispatch.server

    @Test
    fun sheetToPhoneToUnpaidBillAndBack() {
        val activity = startScreen("PaymentsRouter")
        val sheet = activity.requireViewById<View>(R.id.payment_option_row).parent as android.view.ViewGroup
        assertEquals(listOf("Top up by card", "QIWI"), (0 until sheet.childCount).map { sheet.getChildAt(it).requireViewById<TextView>(R.id.title).text.toString() })

        sheet.getChildAt(0).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        // The first row starts an ACTION_VIEW intent for the payment page instead of opening a
        // screen.
        assertEquals(Intent.ACTION_VIEW to "https://example.com/pay/card", browser.action to browser.dataString)

        sheet.getChildAt(1).performClick()
        val spinner = activity.requireViewById<Spinner>(R.id.select_phone_spinner)
        assertEquals(listOf("+375291112233", "+375297654321"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        spinner.setSelection(1)
        activity.requireViewById<View>(R.id.select_phone_button).performClick()
        shadowOf(Looper.getMainLooper()).idle() // ButterKnife takes one click a frame

        val amount = activity.requireViewById<EditText>(R.id.amount_edit_cost)
        amount.setText("0")
        // The amount field refuses a leading 0, drops the dot from 12.5 to give 125, and takes at
        // most nine digits.
        assertEquals("", amount.text.toString())
        amount.setText("12.5")
        assertEquals("125", amount.text.toString())
        amount.setText("123456789")
        amount.text.append("0")
        assertEquals("123456789", amount.text.toString())
        amount.setText("")
        activity.requireViewById<View>(R.id.button_pay).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Enter the amount" }
        // An empty amount gives a toast and sends no bill.
        assertEquals(0, server.data.getJSONArray("bills").length())
        amount.setText("125")
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.button_pay).performClick()
        // The server numbers bills from 1 and keeps them unpaid.
        waitFor { ShadowToast.getTextOfLatestToast() == "Bill 1: unpaid" }
        val bill = server.data.getJSONArray("bills").getJSONObject(0)
        // The bill carries the phone chosen at spinner position 1.
        assertEquals(listOf("+375297654321", "125", "unpaid"), listOf(bill.getString("phone"), bill.getString("amount"), bill.getString("status")))

        activity.onBackPressed()
        // The first back returns to phone selection, the next to the sheet, and the third finishes
        // the activity.
        assertTrue(spinner.isShown)
        activity.onBackPressed()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
