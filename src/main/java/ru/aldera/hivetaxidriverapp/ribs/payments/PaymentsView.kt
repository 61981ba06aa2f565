/*
 * Lists the payment methods the presenter supplies as tappable rows in a bottom sheet. Once the
 * sheet is created, each emitted list is walked, and every VISA or QIWI entry becomes a row. Each
 * row is built from a label, an icon and a click handler that calls the matching presenter open
 * method. Back closes the sheet through the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import by.bertel.kareta.driver.R
import databinding.PaymentOptionBinding
import databinding.PaymentsBinding
import paymentmethods.PaymentMethod
import paymentmethods.PaymentOption
import payments.PaymentsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import scope.RibScope

@SuppressLint("ViewConstructor")
class PaymentsView(
    binding: PaymentsBinding,
    presenter: PaymentsPresenter,
    context: Context
) : BaseBottomSheet<PaymentsBinding, PaymentsPresenter>(binding, presenter, context) {

    override fun onCreate() {
        super.onCreate()
        // Rows are added in the order of the emitted list, one per supported method.
        RibScope.observe(this, presenter.paymentMethods()) { paymentMethods ->
            paymentMethods.forEach(::addPaymentOption)
        }
    }

    private fun addPaymentOption(paymentMethod: PaymentMethod) {
        // Only VISA and QIWI produce a row; the else branch skips any other method without adding
        // anything.
        when (paymentMethod) {
            PaymentMethod.VISA -> {
                addOption(
                    PaymentOption(
                        label = resources.getString(R.string.pay_visa_card),
                        iconRes = R.drawable.ic_card
                    ),
                    doOnClick = { presenter.openVisaPayment() }
                )
            }
            PaymentMethod.QIWI -> {
                addOption(
                    PaymentOption(
                        label = resources.getString(R.string.pay_qiwi_header),
                        iconRes = R.drawable.ic_qiwi_logo
                    ),
                    doOnClick = { presenter.openQiwiPayment() }
                )
            }
            else -> {}
        }
    }

    private fun addOption(option: PaymentOption, doOnClick: () -> Unit) = with(option) {
        // The two-argument inflate places the new row inside binding.root, so each call appends
        // one more option below the ones added before it.
        PaymentOptionBinding.inflate(LayoutInflater.from(context), binding.root).run {
            title.text = label
            icon.setImageResource(iconRes)
            root.setOnClickListener { doOnClick() }
        }
    }

    override fun onBack() {
        presenter.close()
    }
}
