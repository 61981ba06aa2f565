/*
 * Sends the position without a callback; the reply arrives as a bus event whose requestId equals
 * the returned id.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import ru.aldera.hivetaxidriverapp.App

/** Asks for the addresses nearest a position; the answer comes as BusAddressFindNearest. */
object WSAddressFindNearest {

    fun request(lat: Double, lon: Double): Int = App.component().socket.send("address.find_nearest") {
        put("lat", lat).put("lon", lon)
    }
}
