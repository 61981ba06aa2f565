/*
 * Parses one order's finish state from the server's JSON. Missing optional fields become null or
 * false, while streets and receipt must be present or parsing throws.
 */
package orderstate

import datastore.objects
import datastore.strings
import org.json.JSONObject

/** An order's finish state as the server sent it: amounts in roubles, null when not set. */
class OrderState(private val json: JSONObject) {

    /**
     * optString gives an empty string for a missing key, and ifEmpty turns that into null.
     */
    val paymentMethod: String? = json.optString("paymentMethod").ifEmpty { null }
    val paidAmount: Double? = amount("paidAmount")
    val totalCost: Double? = amount("totalCost")
    val bonusAmount: Double? = amount("bonusAmount")
    val streets: List<String> = json.getJSONArray("streets").strings()
    val isFinished = json.optBoolean("finished")
    val isPaymentEditable = json.optBoolean("paymentEditable")

    private fun amount(name: String) = if (json.isNull(name)) null else json.getDouble(name)

    /**
     * Parses the receipt again on each call.
     */
    fun receiptItems(): List<ReceiptItem> =
        json.getJSONArray("receipt").objects().map { ReceiptItem(it.getString("title"), it.getDouble("amount")) }

    class ReceiptItem(private val title: String, private val amount: Double) {
        fun title() = title
        fun amount() = amount
    }
}
