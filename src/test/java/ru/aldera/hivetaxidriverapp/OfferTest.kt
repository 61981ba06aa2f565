/*
 * Drives the order offer on the options screen. The server pushes its offer and the test waits for
 * the offer view. It then checks the offer's fields and map, and the accept, decline and timeout
 * answers recorded in the server's offerAnswers.
 */
package ru.aldera.hivetaxidriverapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import by.bertel.kareta.driver.R
import datastore.strings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView

@RunWith(RobolectricTestRunner::class)
class OfferTest {

    @get:Rule
    val dispatch = DispatchRule()
    private val server get() = dispatch.server
    private lateinit var activity: Activity

    @Before
    fun open() {
        activity = startScreen("OptionsRouter")
    }

    private fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()

    /**
     * The answer types the server has received, in the order they arrived.
     */
    private fun answers() = server.data.getJSONArray("offerAnswers").strings()

    private fun offer() {
        server.pushOffer()
        // Uses findViewById, not requireViewById, because the title is absent until the offer
        // arrives.
        waitFor { activity.findViewById<View>(R.id.title_text)?.isShown == true }
    }

    @Test
    fun offerOpensShowsItsOrderAndIsAnswered() {
        offer()
        // Trip time is expected with zero-padded minutes, as in 1 h 05 min.
        assertEquals(listOf("New order", "350 ₽", "7 min", "1 h 05 min", "1.2 km"),
            listOf(R.id.title_text, R.id.price_text, R.id.to_pickup_time, R.id.trip_time, R.id.pickup_distance).map { text(it) })
        assertEquals(R.drawable.ic_pay_by_card, shadowOf(activity.requireViewById<ImageView>(R.id.payment_icon).drawable).createdFromResId)
        assertEquals(2, activity.requireViewById<RecyclerView>(R.id.offer_list).adapter!!.itemCount)
        val map = activity.requireViewById<ViewGroup>(R.id.fl_top_sheet_maps_container).getChildAt(0) as CommonMapView
        assertEquals(2, map.routes.size)
        // The second marker has no address and carries the placeholder label.
        assertEquals(listOf("Nemiga St 12", "No address"), map.markers.map { it.label })
        assertTrue(activity.requireViewById<View>(R.id.accept_button).isEnabled)

        activity.requireViewById<View>(R.id.accept_button).performClick()
        // Accepting adds the offer's order to the server's list and returns it. The app is
        // expected to hold it as order 104 and to close the offer.
        waitFor { answers() == listOf("offer.accept") && App.component().dataManager().orders.findOrder(104) != null }
        assertTrue(activity.findViewById<View>(R.id.title_text) == null)

        offer()
        activity.requireViewById<View>(R.id.decline_button).performClick()
        waitFor { answers() == listOf("offer.accept", "offer.decline") && activity.findViewById<View>(R.id.title_text) == null }

        offer()
        // With no answer for 31 s, the offer closes and a third answer reaches the server; its
        // type is not checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitFor { answers().size == 3 && activity.findViewById<View>(R.id.title_text) == null }
    }

    @Test
    fun autoOfferHasNoSkip() {
        // Setting auto in the server's offer data before the push changes the title and hides
        // skip.
        server.data.getJSONObject("offer").put("auto", true)
        offer()
        assertEquals("Order set automatically", text(R.id.title_text))
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.skip_button).visibility)
    }
}
