/*
 * Keeps one WebSocket to the dispatch server alive from a daemon thread that reconnects whenever
 * it finds the socket closed. Incoming messages become DataManager updates, bus events or
 * per-request callbacks. send stamps each request with a fresh id and keeps its callback in
 * pending. handle runs on the main thread, routes known message types by type, and hands any other
 * message to the callback kept under its id. Until start has connected, send sends nothing, and
 * stop ends the reconnect loop.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket

import android.os.Handler
import android.os.Looper
import datastore.DataManager
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * The one connection to the dispatch server. Each message is a JSON object with a "type"; a
 * request carries an "id" that its answer repeats. Messages are handled on the main thread.
 */
class SocketClient(private val url: String, private val dataManager: DataManager, private val bus: HiveBus) {

    private val main = Handler(Looper.getMainLooper())
    /**
     * incrementAndGet makes the first id 1, so a message with no id, which optInt reads as 0,
     * never matches a callback.
     */
    private val ids = AtomicInteger()
    private val pending = HashMap<Int, (JSONObject) -> Unit>()
    @Volatile
    private var socket: WebSocketClient? = null
    @Volatile
    private var running = true

    val isOpen: Boolean
        get() = socket?.isOpen == true

    /** Connects, and connects again whenever the connection is lost. */
    fun start() {
        thread(isDaemon = true, name = "dispatch-socket") {
            while (running) {
                // A failed attempt blocks this thread for up to two seconds in connectBlocking,
                // and the next try comes 300 ms later.
                if (!isOpen) connect()
                Thread.sleep(300)
            }
            socket?.close()
        }
    }

    fun stop() {
        running = false
        socket?.close()
    }

    private fun connect() {
        // A fresh client is built for every attempt and replaces the previous one in socket.
        socket = object : WebSocketClient(URI(url)) {
            override fun onOpen(handshake: ServerHandshake?) {}
            override fun onMessage(message: String) {
                main.post { handle(JSONObject(message)) }
            }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(e: Exception?) {}
        }.apply { connectBlocking(2, TimeUnit.SECONDS) }
    }

    /**
     * Sends a request of this type and returns its id; nothing is sent while not connected. The
     * server's answer, if any, goes to onAnswer on the main thread.
     */
    fun send(type: String, onAnswer: ((JSONObject) -> Unit)? = null, body: JSONObject.() -> Unit = {}): Int {
        val id = ids.incrementAndGet()
        // The callback is kept even when the socket is closed and nothing is sent.
        onAnswer?.let { pending[id] = it }
        if (isOpen) socket?.send(JSONObject().put("id", id).put("type", type).apply(body).toString())
        return id
    }

    private fun handle(message: JSONObject) {
        // Known types are handled whatever their id; only other types reach pending, and remove
        // makes each callback run at most once.
        when (message.getString("type")) {
            "orders" -> dataManager.orders.setAll(message.getJSONArray("orders"))
            "order" -> dataManager.orders.put(message.getJSONObject("order"))
            "options" -> dataManager.setOptions(message.getJSONArray("options"))
            "option" -> dataManager.updateOption(message.getJSONObject("option"))
            "phones" -> dataManager.setPhones(message)
            "offer" -> dataManager.offers.tryEmit(message.getJSONObject("offer"))
            "address.find_nearest" -> bus.post(
                BusAddressFindNearest(message.getInt("id"), WS_Address.list(message.optJSONArray("result")))
            )
            else -> pending.remove(message.optInt("id"))?.invoke(message)
        }
    }
}
