/*
 * Shows the screen for choosing which phone number to use for a QIWI payment. The phone strings
 * given to the view fill a spinner through a private adapter, which draws the closed field and the
 * dropdown with the same row layout. Pressing the select button sends the shown choice, together
 * with phoneId and the whole list, to the presenter. Two other buttons open a tutorial link taken
 * from a string resource or go back.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import by.bertel.kareta.driver.R
import databinding.QiwiPhoneBinding
import qiwiphone.QiwiPhonePresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import utils.getAttrColor

@SuppressLint("ViewConstructor")
class QiwiPhoneView(
    private val values: List<String>,
    private val phoneId: Long,
    binding: QiwiPhoneBinding,
    presenter: QiwiPhonePresenter,
    context: Context
) : BaseFrameLayout<QiwiPhoneBinding, QiwiPhonePresenter>(binding, presenter, context) {

    @BindView(R.id.select_phone_spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    override fun onCreate() {
        super.onCreate()
        // This call must run before toolbar and spinner are used, because both are lateinit fields
        // that it fills.
        ButterKnife.bind(this)

        toolbar.title = context.getString(R.string.pay_qiwi_header)
        toolbar.setOnBackClickListener { onBackClicked() }

        val adapter = PhoneAdapter(context, values.toTypedArray())
        spinner.adapter = adapter
    }

    @OnClick(R.id.select_phone_button)
    fun onClickButtonSelectPhone() {
        // The selected item is one of the values strings, so toString returns that phone number as
        // it is shown.
        val selectedItem = spinner.selectedItem.toString()
        presenter.selectPhone(selectedItem, phoneId, values)
    }

    @OnClick(R.id.video_tutorial)
    fun onShowTutorial() {
        presenter.showTutorial(context.getString(R.string.youtube_pay_qiwi_showtutorial))
    }

    private fun onBackClicked() {
        presenter.back()
    }

    private class PhoneAdapter(context: Context, private val phones: Array<String>) :
        ArrayAdapter<String>(
            context,
            R.layout.phone_row,
            phones
        ) {

        fun createRow(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused when one is passed in. Otherwise phone_row is inflated
            // without attaching, because the spinner adds the returned view itself.
            val row = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.phone_row, parent, false)
            val phoneItem = row.findViewById<TextView>(R.id.phone_number)
            phoneItem.text = phones[position]
            // The container is repainted with the theme's color_background on every row request,
            // for both the closed view and the dropdown list.
            parent.setBackgroundColor(
                getAttrColor(
                    R.attr.color_background,
                    parent.context
                )
            )
            return row
        }

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            return createRow(position, convertView, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRow(position, convertView, parent)
        }
    }
}
