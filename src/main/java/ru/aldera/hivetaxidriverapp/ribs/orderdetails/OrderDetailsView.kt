/*
 * Shows the route of one order. onCreate binds the annotated views with ButterKnife, sets the
 * toolbar and looks the order up by the presenter's id in the app data manager. Each address
 * becomes an HOrderInfoAddress2 row, and only the first is flagged. An order with one address also
 * gets an empty second row. If the order is not found, the screen keeps just the toolbar. The
 * comment block and its divider are hidden whenever an order is found.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import by.bertel.kareta.driver.R
import databinding.OrderDetailsBinding
import orderdetailsrib.OrderDetailsPresenter
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.common.views.Toolbar

@SuppressLint("ViewConstructor")
internal class OrderDetailsView(
    binding: OrderDetailsBinding,
    basePresenter: OrderDetailsPresenter,
    context: Context,
) : BaseFrameLayout<OrderDetailsBinding, OrderDetailsPresenter>(binding, basePresenter, context) {

    @BindView(R.id.fragment_order_details_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.order_info_address_list)
    lateinit var orderInfoAddressList: LinearLayout

    @BindView(R.id.order_layout_info_comment)
    lateinit var orderLayoutInfoComment: LinearLayout

    @BindView(R.id.order_layout_info_comment_divider)
    lateinit var divider: View

    private val dataManager = App.component().dataManager()

    override fun onCreate() {
        super.onCreate()
        // The lateinit fields are set only by this bind call, so reading any of them earlier
        // throws.
        ButterKnife.bind(this)
        this.onAttachedToWindow()

        toolbar.title = resources.getString(R.string.t_o_order_info_value)
        toolbar.setOnBackClickListener { presenter.closeScreen() }

        // When no order matches, the method returns here and neither the address list nor the
        // comment visibility is touched.
        val order = dataManager.orders.findOrder(presenter.orderId()) ?: return

        val allAddresses = order.addresses
        // Old rows are cleared first, so binding again replaces rows instead of adding duplicates.
        orderInfoAddressList.removeAllViews()
        for (i in allAddresses.indices) {
            val point = allAddresses[i]
            // A non-empty start address of the order replaces the first point's address
            if (i == 0 && !order.startAddress.isNullOrEmpty())
                point.address = order.startAddress
            // Each row gets the order's tariff options. The boolean is true only for index 0, and
            // every row is passed the constant 0.
            orderInfoAddressList.addView(
                HOrderInfoAddress2(
                    orderInfoAddressList,
                    point, order.tariffOptions,
                    i == 0, 0,
                ).view,
            )
        }
        // For example, one address gives two rows: that point, then a row built with a null point.
        // Zero addresses give no rows at all.
        if (allAddresses.size == 1)
            orderInfoAddressList.addView(
                HOrderInfoAddress2(orderInfoAddressList, null, order.tariffOptions, false, 0).view,
            )

        // The comment section and its divider are hidden outright. No order field is checked for
        // them.
        orderLayoutInfoComment.visibility = View.GONE
        divider.visibility = View.GONE
    }
}
