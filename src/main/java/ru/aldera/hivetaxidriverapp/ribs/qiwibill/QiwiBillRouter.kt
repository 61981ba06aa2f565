/*
 * Builds the bill screen: the view receives the phone, the full phone list and the binding, and
 * the presenter receives only the context and the phone id.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.content.Context
import android.view.LayoutInflater
import databinding.QiwiBillBinding
import qiwibill.QiwiBillPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Router

class QiwiBillRouter(view: QiwiBillView) : Router<QiwiBillView>(view) {

    companion object {
        fun build(context: Context, phone: String, phoneId: Long, phones: List<String>) = QiwiBillRouter(
            QiwiBillView(phone, phones, QiwiBillBinding.inflate(LayoutInflater.from(context)), QiwiBillPresenter(context, phoneId), context)
        )
    }
}
