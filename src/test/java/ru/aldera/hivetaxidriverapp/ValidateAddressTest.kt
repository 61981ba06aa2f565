/*
 * Checks the address validation screen for order 103. With a fix near a directory address, the
 * screen offers that address, which can replace or add a route stop, and an edit list changes the
 * route. Far from any address the geocoder answers, and with no fix the screen closes.
 */
package ru.aldera.hivetaxidriverapp

import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import by.bertel.kareta.driver.R
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ValidateAddressTest {

    @get:Rule
    val dispatch = DispatchRule()
    private val server get() = dispatch.server

    private fun fix(lat: Double, lon: Double) {
        simulate(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })
        // Waits on latitude only, since each fix in this class has its own latitude.
        waitFor { App.component().locationProvider().location?.latitude == lat }
    }

    /** The order's route on the stand-in, once the app holds the same. */
    private fun route() = server.order(103)!!.getJSONArray("route").let { r -> (0 until r.length()).map { r.getJSONObject(it).getString("address") } }
        .takeIf { it == App.component().dataManager().orders.findOrder(103)!!.addresses.map { a -> a.address } }

    @Test
    fun nearestAddressReplacesAndAddsStopsAndTheListEditsTheRoute() {
        fix(53.9052, 27.5515)
        val activity = startScreen("ValidateAddressRouter", "orderId" to 103L)
        val address = activity.requireViewById<TextView>(R.id.button_validate_order0)
        waitFor { address.text.toString() == "Nemiga St 3" }

        activity.requireViewById<View>(R.id.button_validate_order_prev0).performClick()
        // After button_validate_order_prev0 the nearest address is the route's last stop, and
        // adding appends it once more.
        waitFor { route() == listOf("Lenin St 5", "Nemiga St 3") }
        activity.requireViewById<View>(R.id.button_add_address).performClick()
        waitFor { route() == listOf("Lenin St 5", "Nemiga St 3", "Nemiga St 3") }

        activity.requireViewById<View>(R.id.cont_case2_order1).performClick()
        val list = activity.requireViewById<View>(R.id.edit_address_list)
        // findViewById gives the first row's remove button, so the first stop is removed.
        list.findViewById<View>(R.id.edit_address_remove)!!.performClick()
        activity.requireViewById<View>(R.id.edit_address_save).performClick()
        waitFor { route() == listOf("Nemiga St 3", "Nemiga St 3") }
        // Saving closes the edit list and shows the validation screen again.
        assertTrue(!list.isAttachedToWindow && address.isShown)
    }

    @Test
    fun geocoderAnswersWhenNothingIsNear() {
        // Robolectric's geocoder is told what to return for the far fix, where the directory has
        // nothing in range.
        shadowOf(App.component().geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "Far Rd 1") }))
        fix(53.0, 27.0)
        val activity = startScreen("ValidateAddressRouter", "orderId" to 103L)
        waitFor { activity.requireViewById<TextView>(R.id.button_validate_order0).text.toString() == "Far Rd 1" }
    }

    @Test
    fun withoutPositionTheScreenCloses() {
        val activity = startScreen("ValidateAddressRouter", "orderId" to 103L)
        assertEquals("No GPS position", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
