/*
 * Construction asks for the state at once. finishOrder, editTotalCost and editBonuses send further
 * requests through request, whose reply handler replaces both promo and state. orderState skips
 * the initial null, so views wait for the first reply, and the edits take their amount from a
 * numeric dialog.
 */
package orderfinishrib

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import by.bertel.kareta.driver.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import orderstate.OrderState
import promo.PromoInfo
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter

/**
 * The finish of one order: its state comes from the server, and each change is asked of the
 * server, whose answer is the new state.
 */
class OrderFinishPresenter(private val context: Context, private val orderId: Long) {

    private val state = MutableStateFlow<OrderState?>(null)
    private val promo = MutableStateFlow<PromoInfo?>(null)

    init {
        request("order.state")
    }

    private fun request(type: String, value: Double? = null) {
        App.component().socket.send(type, { answer ->
            val json = answer.getJSONObject("state")
            // Replaced on every reply, so a state without a promo clears any promo shown before.
            promo.value = json.optJSONObject("promo")?.let { PromoInfo(it.getString("title"), it.getBoolean("editable")) }
            state.value = OrderState(json)
        }) {
            // org.json's put drops the key when the value is null, so state and finish requests
            // carry no value field.
            put("orderId", orderId).put("value", value)
        }
    }

    fun orderState(): Flow<OrderState> = state.filterNotNull()

    fun promoInfo(): Flow<PromoInfo?> = promo

    /**
     * This and isFinished read false until the first state arrives.
     */
    fun isPaymentEditable() = state.value?.isPaymentEditable == true

    fun isFinished() = state.value?.isFinished == true

    /** Finishes the order; once it is finished, the same button closes the sheet. */
    fun finishOrder() = if (isFinished()) close() else request("order.finish")

    fun editTotalCost() = askAmount(R.string.view_order_finish_total_cost) { request("order.edit_cost", it) }

    fun editBonuses() = askAmount(R.string.view_order_finish_bonus) { request("order.edit_bonus", it) }

    private fun askAmount(title: Int, onAmount: (Double) -> Unit) {
        val input = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL }
        // OK sends the amount only when the text parses as a number; an empty field or a lone dot
        // sends nothing, and cancel does nothing.
        AlertDialog.Builder(context).setTitle(title).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> input.text.toString().toDoubleOrNull()?.let(onAmount) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun close() = Navigation.navigateTo(OrderFinishRouter::class.java.simpleName)
}
