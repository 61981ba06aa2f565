/*
 * Sends the order id and the route as a JSON array under "order.edit_route" and returns the
 * request id, which is issued even when a closed socket sends nothing.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/** Sends an order's whole new route; the server pushes the changed order back. */
object WSOrderEditRoute {

    fun request(orderId: Long, route: List<WS_Address>): Int = App.component().socket.send("order.edit_route") {
        put("orderId", orderId).put("route", WS_Address.toJson(route))
    }
}
