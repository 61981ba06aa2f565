/*
 * Holds the id of the order whose details are shown; closing pops that screen and any screen above
 * it.
 */
package orderdetailsrib

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter

class OrderDetailsPresenter(private val orderId: Long) {

    fun orderId(): Long = orderId

    fun closeScreen() = Navigation.navigateTo(OrderDetailsRouter::class.java.simpleName)
}
