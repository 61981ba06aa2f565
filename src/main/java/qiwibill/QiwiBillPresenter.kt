/*
 * Sends one bill request for the stored phone id with the entered phone and amount. back pops the
 * bill screen and any screen above it.
 */
package qiwibill

import android.content.Context
import android.widget.Toast
import by.bertel.kareta.driver.R
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillRouter

/** Asks the server for a QIWI bill to the phone and tells the driver what became of it. */
class QiwiBillPresenter(private val context: Context, private val phoneId: Long) {

    fun pay(phone: String, amount: String) {
        App.component().socket.send("qiwi.bill", { answer ->
            val bill = answer.getJSONObject("bill")
            // The reply must hold bill with an integer billId and a status, or building the toast
            // throws.
            val text = context.getString(R.string.pay_qiwi_bill_created, bill.getInt("billId"), bill.getString("status"))
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }) {
            // The amount is sent as the typed string; nothing here parses or checks it.
            put("phoneId", phoneId).put("phone", phone).put("amount", amount)
        }
    }

    fun back() = Navigation.navigateTo(QiwiBillRouter::class.java.simpleName)
}
