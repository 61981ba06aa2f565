/*
 * Backs the offer screen from the offer JSON it is given. onViewCreated posts a decline on the
 * main looper for when the offer's timeout ends, and answer and close both cancel that post. An
 * answer sets loading; its reply stores any returned order, clears loading and pops the offer
 * screen. Routes stay null until onMapReady parses them.
 */
package offerrib

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import offerdata.OfferInfo
import offerdata.RouteInfo
import org.json.JSONObject
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferRouter

/**
 * An order offered to the driver, as the server pushed it. Accept and decline answer the server;
 * skip and the timer's end close the offer, the timer's end as declined.
 */
class OfferPresenter(private val offer: JSONObject) {

    class Timer(val duration: Long, val remaining: Long)

    private val component = App.component()
    private val routeInfo = MutableStateFlow<RouteInfo?>(null)
    private val loading = MutableStateFlow(false)
    /**
     * Posted on the main looper, so the automatic decline runs on the main thread.
     */
    private val timeout = Runnable { onDeclineClick() }
    private val main = Handler(Looper.getMainLooper())

    fun isAutoOffer() = offer.optBoolean("auto")

    fun isReturnTrip() = offer.optBoolean("returnTrip")

    /**
     * Each of these flows emits once. order gives null when the key is absent, while offerInfo
     * throws when info is missing.
     */
    fun order(): Flow<JSONObject?> = flowOf(offer.optJSONObject("order"))

    fun offerInfo(): Flow<OfferInfo?> = flowOf(OfferInfo(offer.getJSONObject("info")))

    /** The routes come once the map is ready to show them. */
    fun routeInfo(): Flow<RouteInfo?> = routeInfo

    fun onMapReady() {
        routeInfo.value = RouteInfo(offer.getJSONObject("route"))
    }

    fun loading(): StateFlow<Boolean> = loading

    /**
     * Both fields start at the whole timeout, which is in seconds, as onViewCreated shows.
     */
    fun timer() = Timer(offer.getLong("timeout"), offer.getLong("timeout"))

    fun mapType(): String = component.config.mapType

    fun mapKey(): String = component.config.mapKey

    fun location() = component.locationProvider().lastLatLng

    fun onViewCreated() {
        // Converts seconds to milliseconds: a timeout of 30 declines after 30000 ms.
        main.postDelayed(timeout, offer.getLong("timeout") * 1000)
    }

    fun onAcceptClick() = answer("offer.accept")

    fun onDeclineClick() = answer("offer.decline")

    fun onSkipClick() = close()

    private fun answer(type: String) {
        // Cancelled first, so a click is never followed by the automatic decline.
        main.removeCallbacks(timeout)
        loading.value = true
        component.socket.send(type, { answer ->
            answer.optJSONObject("order")?.let { component.dataManager().orders.put(it) }
            // loading clears and the screen closes only when a reply arrives.
            loading.value = false
            close()
        }) {
            put("orderId", offer.getJSONObject("order").getLong("id"))
        }
    }

    private fun close() {
        main.removeCallbacks(timeout)
        // Pops this offer and every screen above it off Navigation's stack.
        Navigation.navigateTo(OfferRouter::class.java.simpleName)
    }
}
