/*
 * Shows the amount-entry screen for a QIWI payment to a given phone. After the views are bound, a
 * text watcher caps the input at nine characters and switches font size and weight between the
 * empty and filled states. The same watcher strips a leading zero and any dots. The pay button
 * hands the phone and the entered text to the presenter, or shows a toast when nothing was typed.
 * Back hides the keyboard and returns through the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import by.bertel.kareta.driver.R
import databinding.QiwiBillBinding
import qiwibill.QiwiBillPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import utils.KeyboardUtils

@SuppressLint("ViewConstructor")
class QiwiBillView(
    private val phone: String,
    private val arrayListPhone: List<String>,
    binding: QiwiBillBinding,
    presenter: QiwiBillPresenter,
    context: Context
) : BaseFrameLayout<QiwiBillBinding, QiwiBillPresenter>(binding, presenter, context) {

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.amount_edit_cost)
    lateinit var amountEditCost: EditText

    override fun onCreate() {
        super.onCreate()
        // Binding must come before the lines below, since toolbar and amountEditCost are lateinit
        // and stay unset until this call.
        ButterKnife.bind(this)
        toolbar.title = context.getString(R.string.pay_qiwi_header)
        toolbar.setOnBackClickListener { onBackClicked() }
        amountEditCost.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val maxLength = 9
                // The length filter is applied again on each change and limits later edits, so no
                // more than nine characters can be typed in.
                s.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

                // Larger bold text once an amount is entered
                if (s.length > 0) {
                    amountEditCost.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._20sdp)
                            .toFloat()
                    )
                    amountEditCost.typeface = Typeface.DEFAULT_BOLD
                } else {
                    amountEditCost.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._14sdp)
                            .toFloat()
                    )
                    amountEditCost.typeface = Typeface.DEFAULT
                }

                // No leading zero and no decimal point in the amount
                if (s.length > 0 && s.toString()[0] == '0') {
                    s.clear()
                    return
                }
                if (s.toString().contains(".")) {
                    // For example, 12.5 becomes 125: dots are dropped rather than treated as a
                    // decimal separator.
                    val text = s.toString().replace(".", "")
                    s.clear()
                    s.append(text)
                }
                val textString = s.toString()
                if (textString.contains(".") && textString.length - textString.indexOf(".") > 2) {
                    s.replace(s.length - 1, s.length, "")
                }
            }
        })
    }

    @OnClick(R.id.button_pay)
    fun onClickSend() {
        val costStr = amountEditCost.text.toString()
        // Only emptiness is checked here, because the watcher has already removed leading zeros
        // and dots.
        if (costStr != "") {
            presenter.pay(phone, costStr)
        } else {
            Toast.makeText(
                context,
                R.string.pay_qiwi_money_error_summ,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onBackClicked() {
        KeyboardUtils.hideKeyboard(this)
        presenter.back()
    }
}
