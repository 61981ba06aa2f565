// Stand-in for the dispatch server, a server that commands other machines and is not rebuilt
// here: a small WebSocket server on 127.0.0.1 that loads its data file (dispatch.json beside
// this file) and does the work the app asks of it on that data, in memory.
package dispatch

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class DispatchServer(port: Int, dataFile: File = File("stubs/dispatch/dispatch.json")) :
    WebSocketServer(InetSocketAddress("127.0.0.1", port)) {

    val data = JSONObject(dataFile.readText())

    init {
        isReuseAddr = true
    }

    fun order(id: Long): JSONObject? = objects("orders").firstOrNull { it.getLong("id") == id }

    private fun objects(name: String) = data.getJSONArray(name).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    private fun message(type: String) = JSONObject().put("type", type)

    /** Offers the data's "offer" to the connected drivers. */
    @Synchronized
    fun pushOffer() = broadcast(message("offer").put("offer", data.getJSONObject("offer")).toString())

    @Synchronized
    override fun onOpen(conn: WebSocket, handshake: ClientHandshake?) {
        conn.send(message("orders").put("orders", data.getJSONArray("orders")).toString())
        conn.send(message("options").put("options", data.getJSONArray("options")).toString())
        conn.send(message("phones").put("phones", data.getJSONArray("phones")).put("phoneId", data.getLong("phoneId")).toString())
    }

    @Synchronized
    override fun onMessage(conn: WebSocket, text: String) {
        val request = JSONObject(text)
        val type = request.getString("type")
        val answer = message(type).put("id", request.getInt("id"))
        when (type) {
            "address.find_nearest" -> answer.put("result", nearest(request.getDouble("lat"), request.getDouble("lon")))
            "order.edit_route" -> {
                val order = order(request.getLong("orderId")) ?: return
                order.put("route", request.getJSONArray("route"))
                broadcast(message("order").put("order", order).toString())
                return
            }
            "order.state", "order.finish", "order.edit_cost", "order.edit_bonus" -> {
                val state = data.getJSONObject("orderStates").getJSONObject(request.getString("orderId"))
                when (type) {
                    "order.finish" -> state.put("finished", true)
                    "order.edit_cost" -> state.put("totalCost", request.getDouble("value"))
                    "order.edit_bonus" -> state.put("bonusAmount", request.getDouble("value"))
                }
                answer.put("state", state)
            }
            "offer.accept", "offer.decline" -> {
                data.getJSONArray("offerAnswers").put(type)
                if (type == "offer.accept") {
                    data.getJSONArray("orders").put(data.getJSONObject("offer").getJSONObject("order"))
                    answer.put("order", data.getJSONObject("offer").getJSONObject("order"))
                }
            }
            "qiwi.bill" -> {
                // The billing side: a new bill that stays unpaid.
                val bill = JSONObject().put("billId", data.getJSONArray("bills").length() + 1).put("status", "unpaid")
                    .put("phone", request.getString("phone")).put("amount", request.getString("amount"))
                data.getJSONArray("bills").put(bill)
                answer.put("bill", bill)
            }
            "option.toggle" -> {
                val option = objects("options").first { it.getLong("id") == request.getLong("optionId") }
                option.put("enabled", !option.getBoolean("enabled"))
                broadcast(message("option").put("option", option).toString())
                return
            }
        }
        conn.send(answer.toString())
    }

    /** The directory's addresses within the data's "nearRadius" metres, nearest first. */
    private fun nearest(lat: Double, lon: Double): JSONArray {
        val radius = data.getDouble("nearRadius")
        return JSONArray(objects("directory")
            .map { it to distance(lat, lon, it.getDouble("lat"), it.getDouble("lon")) }
            .filter { it.second <= radius }
            .sortedBy { it.second }
            .map { it.first })
    }

    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val rad = Math.PI / 180
        val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(h))
    }

    override fun onClose(conn: WebSocket?, code: Int, reason: String?, remote: Boolean) {}

    override fun onError(conn: WebSocket?, ex: Exception?) {}

    override fun onStart() {}
}
