/*
 * Holds startScreen, which the other tests use to open MainActivity on a named screen. It also
 * checks the order details screen's stop list for a full order, an order without a destination and
 * an unknown id.
 */
package ru.aldera.hivetaxidriverapp

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import by.bertel.kareta.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts MainActivity on a screen, with Intent extras, as the launcher does. */
fun startScreen(screen: String, vararg extras: Pair<String, Long>): Activity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("screen", screen)
    // The values are Long, so they are put as long extras.
    extras.forEach { intent.putExtra(it.first, it.second) }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class OrderDetailsTest {

    @get:Rule
    val dispatch = DispatchRule()
    private val server get() = dispatch.server

    private fun stops(orderId: Long): List<String> {
        // Each call opens a new activity for that order.
        val list = startScreen("OrderDetailsRouter", "orderId" to orderId).requireViewById<ViewGroup>(R.id.order_info_address_list)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.row_address).text.toString() }
    }

    @Test
    fun showsTheOrdersStopsAndBackCloses() {
        assertEquals(listOf("Railway station, main entrance", "Victory Square 1", "Airport, terminal 1"), stops(101))
        assertEquals(listOf("Independence Ave 40", "No destination"), stops(102))
        // An id the data lacks gives an empty list rather than an error.
        assertEquals(emptyList<String>(), stops(999))
        // 101L, not 101, because the vararg pair must be Pair<String, Long>.
        val activity = startScreen("OrderDetailsRouter", "orderId" to 101L)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
