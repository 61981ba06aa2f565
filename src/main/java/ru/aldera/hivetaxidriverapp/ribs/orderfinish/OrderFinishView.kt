/*
 * A bottom sheet that shows the final bill of an order. It cannot be hidden, and dismissing it
 * closes the presenter. onCreate sets up the total field, sends three clicks to one handler, and
 * collects the presenter's order-state and promo flows. Each order state rebuilds the labels,
 * payment icon, street rows and receipt rows, then calls rebindFromContentView. Each promo value
 * shows or hides the promo block. onClick maps the clicked view id to the matching presenter
 * action.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import by.bertel.kareta.driver.R
import databinding.OrderFinishBinding
import orderfinishrib.OrderFinishPresenter
import orderstate.OrderState
import promo.PromoInfo
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler.ReceiptElementViewHolder
import streetlist.ReceiptStreetElementViewHolder
import utils.PriceFormatter

@SuppressLint("ViewConstructor")
internal class OrderFinishView(
    binding: OrderFinishBinding,
    basePresenter: OrderFinishPresenter,
    context: Context,
) : BaseBottomSheet<OrderFinishBinding, OrderFinishPresenter>(binding, basePresenter, context),
    View.OnClickListener {

    /**
     * A single centered square spinner is created once and given to the base sheet through
     * getProgressView.
     */
    private val progressBar = ProgressBar(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp),
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp),
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    override fun isHideable(): Boolean {
        return false
    }

    override fun onDismiss() {
        presenter.close()
    }

    override fun getProgressView(): View {
        return progressBar
    }

    override fun onCreate() {
        super.onCreate()
        // Uniform auto-size with a one-line limit shrinks a long total to fit instead of wrapping
        // it.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.tvViewOrderFinishTotalCostValue,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM,
        )
        binding.tvViewOrderFinishTotalCostValue.maxLines = 1
        // All three listeners point to this view, so onClick must tell the sources apart by view
        // id.
        binding.ivViewOrderFinishEditTotalCost.setOnClickListener(this)
        binding.ivViewOrderFinishPromoEdit.setOnClickListener(this)
        binding.btnViewOrderFinish.setOnClickListener(this)
        presenter.orderState()
            .collectScoped { orderState ->
                bindOrderState(orderState)
            }
        presenter.promoInfo().collectScoped {
            bindPromo(it)
        }
    }

    override fun getPeekHeight(): Int {
        // The collapsed sheet is taller in portrait than in other orientations, using two
        // dimension resources.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        } else {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }
    }

    private fun bindOrderState(orderState: OrderState) {
        val paymentMethod = orderState.paymentMethod
        // The label reads "to pay" while paidAmount is null and "paid" once any paid amount
        // exists.
        @StringRes val paymentState = if (orderState.paidAmount == null) {
            R.string.view_order_finish_to_pay
        } else {
            R.string.view_order_finish_paid
        }
        // totalCost wins over paidAmount. For example, with totalCost null and paidAmount set, the
        // paid amount is shown. With both null the text is set to null.
        val totalValue = when {
            orderState.totalCost != null -> PriceFormatter.format(
                "\u20bd",
                orderState.totalCost,
            )

            orderState.paidAmount != null -> PriceFormatter.format("\u20bd", orderState.paidAmount)
            else -> null
        }

        val bonusValue = orderState.bonusAmount?.let {
            PriceFormatter.format("\u20bd", it)
        }
        with(binding) {
            tvViewOrderFinishPaymentState.setText(paymentState)
            tvViewOrderFinishTotalCostValue.text = totalValue
            // return@with leaves only this block, so the edit icon, payment icon, streets and
            // receipt below are still bound when there is no bonus.
            if (bonusValue.isNullOrBlank()) {
                llViewOrderFinishBonus.visibility = View.GONE
                return@with
            }
            llViewOrderFinishBonus.visibility = View.VISIBLE
            tvViewOrderFinishBonusValue.text = bonusValue
        }
        // The edit icon needs both permission from the presenter and a known payment method.
        binding.ivViewOrderFinishEditTotalCost.visibility =
            if (presenter.isPaymentEditable() && paymentMethod != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (paymentMethod != null) {
            val drawable = ContextCompat.getDrawable(
                context,
                when (paymentMethod) {
                    "cash" -> R.drawable.ic_pay_by_cash
                    "cashless" -> R.drawable.ic_pay_by_partner
                    else -> R.drawable.ic_pay_by_card
                },
            )
            binding.ivViewOrderFinishPaymentMethod.visibility = View.VISIBLE
            binding.ivViewOrderFinishPaymentMethod.setImageDrawable(drawable)
        } else {
            binding.ivViewOrderFinishPaymentMethod.visibility = View.GONE
        }

        // Both the header title and the button text switch on the same isFinished check.
        @StringRes val requestedTitleText = if (presenter.isFinished()) {
            R.string.view_order_finish_order_finished
        } else {
            R.string.owf_header
        }
        @StringRes val buttonText = if (presenter.isFinished()) {
            R.string.tt_close_optin_text
        } else {
            R.string.view_order_finish_finish
        }
        binding.tvViewOrderFinishHeaderTitle.setText(requestedTitleText)
        binding.btnViewOrderFinish.setText(buttonText)

        val streets = orderState.streets
        with(binding.llViewOrderFinishStreets) {
            // Street rows are cleared on every state, so each emission redraws the route from
            // scratch.
            removeAllViews()
            for (i in streets.indices) {
                // The finish icon goes only on the last of two or more streets. Three streets give
                // point, point, finish.
                @DrawableRes val icon = if (streets.size > 1 && i == streets.size - 1) {
                    R.drawable.ic_finish
                } else {
                    R.drawable.ic_address_point
                }
                // Non-blank streets are trimmed, and a blank street is replaced by the
                // address_not_cauldron text.
                val street = streets[i].run {
                    if (isNotBlank()) {
                        trim()
                    } else {
                        context.resources.getString(R.string.address_not_cauldron)
                    }
                }
                addView(
                    ReceiptStreetElementViewHolder(
                        binding.llViewOrderFinishStreets,
                        street,
                        icon,
                    ).getView(),
                )
            }
            // A single street shows with a point icon and gets a second row: the placeholder text
            // with the finish icon.
            if (streets.size == 1) {
                addView(
                    ReceiptStreetElementViewHolder(
                        binding.llViewOrderFinishStreets,
                        resources.getString(R.string.address_not_cauldron),
                        R.drawable.ic_finish,
                    ).getView(),
                )
            }
        }
        with(binding.llViewOrderFinishReceipt) {
            removeAllViews()
            // An empty receipt leaves the section with no rows after the clear above.
            if (orderState.receiptItems().isNotEmpty()) {
                orderState.receiptItems().forEach {
                    val value = PriceFormatter.format(
                        "\u20bd",
                        it.amount(),
                    )
                    addView(
                        ReceiptElementViewHolder(
                            binding.llViewOrderFinishReceipt,
                            it.title(),
                            value,
                        ).getView(),
                    )
                }
            }
        }
        // This is called last, once every content view holds the new state.
        rebindFromContentView()
    }

    private fun bindPromo(promo: PromoInfo?) {
        with(binding) {
            // A null promo hides the whole block. The edit icon appears only when the promo
            // reports it is editable.
            if (promo != null) {
                llViewOrderFinishPromo.visibility = View.VISIBLE
                tvViewOrderFinishPromoTitle.text = promo.title()
                ivViewOrderFinishPromoEdit.visibility = if (promo.isEditable()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                llViewOrderFinishPromo.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view or any other id matches no branch and is ignored.
        when (view?.id) {
            R.id.iv_view_order_finish_edit_total_cost -> {
                presenter.editTotalCost()
            }
            R.id.btn_view_order_finish -> {
                presenter.finishOrder()
            }
            R.id.iv_view_order_finish_promo_edit -> {
                presenter.editBonuses()
            }
        }
    }

}
