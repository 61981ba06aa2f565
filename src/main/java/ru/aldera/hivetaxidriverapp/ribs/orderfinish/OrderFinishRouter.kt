/*
 * Builds the finish screen of one order: the presenter gets the context and order id, and the view
 * gets the parentless binding, the presenter and the context.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.content.Context
import android.view.LayoutInflater
import databinding.OrderFinishBinding
import orderfinishrib.OrderFinishPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Router

internal class OrderFinishRouter(view: OrderFinishView) : Router<OrderFinishView>(view) {

    companion object {
        fun build(context: Context, orderId: Long) = OrderFinishRouter(
            OrderFinishView(OrderFinishBinding.inflate(LayoutInflater.from(context)), OrderFinishPresenter(context, orderId), context)
        )
    }
}
