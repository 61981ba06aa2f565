/*
 * Turns a coordinate into an address through the app component's geocoder and passes it to the
 * callback given at creation. search runs the lookup on the calling thread and calls back only
 * when at least one result comes back, using the first.
 */
package datastore

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/** Looks a position up in the device's Geocoder and hands on the address found there. */
class GeoSearchRequest private constructor(private val onFound: (WS_Address) -> Unit) {

    @Suppress("DEPRECATION")
    fun search(lat: Double, lon: Double) {
        val found = App.component().geocoder.getFromLocation(lat, lon, 1)?.firstOrNull() ?: return
        onFound(WS_Address(found.getAddressLine(0), lat, lon))
    }

    companion object {
        fun create(onFound: (WS_Address) -> Unit) = GeoSearchRequest(onFound)
    }
}
