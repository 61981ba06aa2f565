/*
 * Keeps the server's latest data for the driver in memory: orders by id, the driver's options and
 * phones, and shared flows that signal offers and option changes. Each setter parses the server
 * JSON into its holder before emitting, so a collector woken by a flow already reads the new
 * lists. None of this state is synchronized.
 */
package datastore

import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONArray
import org.json.JSONObject
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/**
 * What the app holds of the dispatch server's data.
 */
class DataManager {

    val orders = Orders()

    /** Each order that the server offers the driver. */
    val offers = MutableSharedFlow<JSONObject>(extraBufferCapacity = 8)

    /** The driver's options as the server last sent them. */
    val options = ArrayList<DriverOption>()

    /** Emits when the server sends a new list of options. */
    val optionsUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 8)

    /** Emits the id of each option that the server changed. */
    val updatedOptionIds = MutableSharedFlow<Long?>(extraBufferCapacity = 8)

    /** The driver's phones for QIWI payments, and the id of the driver's phone record. */
    var phones: List<String> = emptyList()
    var phoneId = 0L

    fun setPhones(json: JSONObject) {
        phones = json.getJSONArray("phones").strings()
        // phones is assigned before phoneId is read, so JSON without phoneId throws with the new
        // phones already kept.
        phoneId = json.getLong("phoneId")
    }

    fun setOptions(json: JSONArray) {
        options.clear()
        for (i in 0 until json.length()) options.add(DriverOption.fromJson(json.getJSONObject(i)))
        // tryEmit never suspends. With no collector the signal is dropped, and with collectors it
        // fails once a slow one leaves the eight extra buffer slots full.
        optionsUpdates.tryEmit(Unit)
    }

    fun updateOption(json: JSONObject) {
        val changed = DriverOption.fromJson(json)
        // Only the enabled flag is copied onto the stored option. An unknown id changes nothing,
        // but its id is still emitted.
        options.find { it.id == changed.id }?.enabled = changed.enabled
        updatedOptionIds.tryEmit(changed.id)
    }
}

class DriverOption(val id: Long, val name: String, var enabled: Boolean) {

    companion object {
        fun fromJson(json: JSONObject) = DriverOption(json.getLong("id"), json.getString("name"), json.getBoolean("enabled"))
    }
}

/** The driver's orders by id, as the server last sent them. */
class Orders {

    private val byId = LinkedHashMap<Long, Order>()

    fun findOrder(id: Long): Order? = byId[id]

    fun setAll(orders: JSONArray) {
        byId.clear()
        for (i in 0 until orders.length()) put(orders.getJSONObject(i))
    }

    fun put(json: JSONObject) {
        val route = WS_Address.list(json.getJSONArray("route"))
        val order = Order(
            json.getLong("id"),
            OrderData(route),
            route.map { OrderAddressItem(it.stringAddressSearch) },
            json.optString("startAddress").ifEmpty { null },
            json.optJSONArray("tariffOptions")?.strings().orEmpty(),
        )
        // A known id replaces its order but keeps its place, since a LinkedHashMap keeps the order
        // of first insertion.
        byId[order.id] = order
    }
}

class Order(
    val id: Long,
    val orderData: OrderData,
    val addresses: List<OrderAddressItem>,
    val startAddress: String?,
    val tariffOptions: List<String>,
)

/** The order as the server sent it. */
class OrderData(val route: List<WS_Address>)
