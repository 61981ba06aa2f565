/*
 * Builds the phone screen: the view receives the phone list, the phone id and the binding, and the
 * presenter receives only the context.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.content.Context
import android.view.LayoutInflater
import databinding.QiwiPhoneBinding
import qiwiphone.QiwiPhonePresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Router

class QiwiPhoneRouter(view: QiwiPhoneView) : Router<QiwiPhoneView>(view) {

    companion object {
        fun build(context: Context, phones: List<String>, phoneId: Long) = QiwiPhoneRouter(
            QiwiPhoneView(phones, phoneId, QiwiPhoneBinding.inflate(LayoutInflater.from(context)), QiwiPhonePresenter(context), context)
        )
    }
}
