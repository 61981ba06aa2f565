/*
 * Builds the details screen of one order id from an OrderDetailsBinding inflated with no parent
 * and a presenter created for that id, joined in the view this router holds.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.content.Context
import android.view.LayoutInflater
import databinding.OrderDetailsBinding
import orderdetailsrib.OrderDetailsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Router

internal class OrderDetailsRouter(view: OrderDetailsView) : Router<OrderDetailsView>(view) {

    companion object {
        fun build(context: Context, orderId: Long) = OrderDetailsRouter(
            OrderDetailsView(OrderDetailsBinding.inflate(LayoutInflater.from(context)), OrderDetailsPresenter(orderId), context)
        )
    }
}
