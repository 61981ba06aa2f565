/*
 * Builds the payments screen from a parentless PaymentsBinding and a PaymentsPresenter given the
 * context, and holds the resulting view.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.content.Context
import android.view.LayoutInflater
import databinding.PaymentsBinding
import payments.PaymentsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Router

class PaymentsRouter(view: PaymentsView) : Router<PaymentsView>(view) {

    companion object {
        fun build(context: Context) =
            PaymentsRouter(PaymentsView(PaymentsBinding.inflate(LayoutInflater.from(context)), PaymentsPresenter(context), context))
    }
}
