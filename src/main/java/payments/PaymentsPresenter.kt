/*
 * Lists the top-up methods named in the config and opens each one: openVisaPayment opens the
 * configured page in a browser, and openQiwiPayment pushes a phone-choice screen seeded with the
 * stored phones and phone id.
 */
package payments

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import paymentmethods.PaymentMethod
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneRouter

/** The ways to top up the driver's balance that the settings offer. */
class PaymentsPresenter(private val context: Context) {

    private val component = App.component()

    /**
     * Emits once; valueOf throws on any config name that is not a PaymentMethod.
     */
    fun paymentMethods(): Flow<List<PaymentMethod>> = flowOf(component.config.paymentMethods.map { PaymentMethod.valueOf(it) })

    /** Opens the card top-up page in the browser. */
    fun openVisaPayment() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(component.config.visaPaymentUrl)))
    }

    fun openQiwiPayment() {
        val dataManager = component.dataManager()
        // Pushed over this screen, so closing that screen returns here.
        Navigation.pushRouter(QiwiPhoneRouter.build(context, dataManager.phones, dataManager.phoneId), false)
    }

    fun close() = Navigation.navigateTo(PaymentsRouter::class.java.simpleName)
}
