/*
 * Checks the order finish sheet. It loads the order's state from the server and shows cost, stops,
 * receipt, bonus, promo and payment. The cost and bonus are edited through prompt dialogs, and the
 * order is finished before the sheet closes.
 */
package ru.aldera.hivetaxidriverapp

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import by.bertel.kareta.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OrderFinishTest {

    @get:Rule
    val dispatch = DispatchRule()
    private val server get() = dispatch.server

    /**
     * Fills the latest alert dialog's EditText and presses its positive button, as a driver
     * answering the prompt would.
     */
    private fun answerPrompt(text: String) = ShadowAlertDialog.getLatestAlertDialog().run {
        (shadowOf(this).view as EditText).setText(text)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun sheetShowsTheStateEditsItAndFinishes() {
        val activity = startScreen("OrderFinishRouter", "orderId" to 101L)
        fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()
        // The sheet fills in asynchronously, so the test waits for the cost before reading the
        // other fields.
        waitFor { text(R.id.tv_view_order_finish_total_cost_value) == "640 ₽" }
        val streets = activity.requireViewById<ViewGroup>(R.id.ll_view_order_finish_streets)
        // Only the first and last stops are listed, so order 101's middle stop is left out.
        assertEquals(listOf("Railway station", "Airport, terminal 1"), (0 until streets.childCount).map { (streets.getChildAt(it) as TextView).text.toString() })
        assertEquals(3, activity.requireViewById<ViewGroup>(R.id.ll_view_order_finish_receipt).childCount)
        assertEquals(listOf("40 ₽", "WINTER10"), listOf(text(R.id.tv_view_order_finish_bonus_value), text(R.id.tv_view_order_finish_promo_title)))
        assertEquals(R.drawable.ic_pay_by_cash, shadowOf(activity.requireViewById<ImageView>(R.id.iv_view_order_finish_payment_method).drawable).createdFromResId)

        activity.requireViewById<View>(R.id.iv_view_order_finish_edit_total_cost).performClick()
        answerPrompt("700")
        waitFor { text(R.id.tv_view_order_finish_total_cost_value) == "700 ₽" }
        activity.requireViewById<View>(R.id.iv_view_order_finish_promo_edit).performClick()
        answerPrompt("15")
        // The bonus edit is checked on the server's orderStates, where order.edit_bonus stores the
        // value.
        waitFor { server.data.getJSONObject("orderStates").getJSONObject("101").getDouble("bonusAmount") == 15.0 }

        activity.requireViewById<View>(R.id.btn_view_order_finish).performClick()
        waitFor { text(R.id.tv_view_order_finish_header_title) == "Order finished" }
        // After finishing, the same button reads Close, and a second click closes the activity.
        assertEquals("Close", text(R.id.btn_view_order_finish))
        activity.requireViewById<View>(R.id.btn_view_order_finish).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paidOrderWithoutBonusHidesTheBonusRow() {
        val activity = startScreen("OrderFinishRouter", "orderId" to 102L)
        // A fractional cost keeps two decimals, as in 300.50, while 640 shows none.
        waitFor { activity.requireViewById<TextView>(R.id.tv_view_order_finish_total_cost_value).text.toString() == "300.50 ₽" }
        assertEquals("Paid", activity.requireViewById<TextView>(R.id.tv_view_order_finish_payment_state).text.toString())
        // With no bonus and no promo, both rows are hidden.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.ll_view_order_finish_bonus).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.ll_view_order_finish_promo).visibility)
    }
}
