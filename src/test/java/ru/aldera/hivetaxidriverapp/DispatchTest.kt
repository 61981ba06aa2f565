/*
 * Checks three socket exchanges end to end. Nearest-address requests are answered over the event
 * bus, a route edit reaches both the server and the app's order store, and a simulated fix reaches
 * the location provider.
 */
package ru.aldera.hivetaxidriverapp

import android.location.Location
import android.location.LocationManager
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest

@RunWith(RobolectricTestRunner::class)
class DispatchTest {

    @get:Rule
    val dispatch = DispatchRule()
    private val server get() = dispatch.server
    private val answers = ArrayList<BusAddressFindNearest>()

    @Subscribe
    fun onAnswer(answer: BusAddressFindNearest) {
        answers.add(answer)
    }

    @Test
    fun nearestAddressRouteEditAndPosition() {
        // After registering, each BusAddressFindNearest goes to onAnswer, and answers keeps them
        // in arrival order.
        App.component().hiveBus().register(this)
        val id = WSAddressFindNearest.request(53.9052, 27.5515)
        val far = WSAddressFindNearest.request(53.0, 27.0)
        // The answers are expected in request order, each carrying the id its request returned.
        // The far point has nothing within the server's radius, so its result is empty.
        waitFor { answers.size == 2 }
        assertEquals(id, answers[0].requestId)
        assertEquals(listOf("Nemiga St 3", "Nemiga St 12"), answers[0].result!!.map { it.stringAddressSearch })
        assertEquals(far, answers[1].requestId)
        assertTrue(answers[1].result!!.isEmpty())

        val order = App.component().dataManager().orders.findOrder(103)!!
        // Appending the nearest address to order 103's two stops gives three, with the new one at
        // index 2 on the server.
        WSOrderEditRoute.request(103, order.orderData.route + answers[0].result!![0])
        waitFor { App.component().dataManager().orders.findOrder(103)!!.addresses.size == 3 }
        assertEquals("Nemiga St 3", server.order(103)!!.getJSONArray("route").getJSONObject(2).getString("address"))

        simulate(Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.9; longitude = 27.55 })
        waitFor { App.component().locationProvider().location != null }
        assertEquals(27.55, App.component().locationProvider().lastLatLng!!.longitude, 1e-9)
    }
}
