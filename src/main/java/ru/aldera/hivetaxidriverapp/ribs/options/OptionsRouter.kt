/*
 * Builds the options screen: inflates an OptionsBinding with no parent, pairs it with a new
 * OptionsPresenter and wraps the resulting view in this router.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.content.Context
import android.view.LayoutInflater
import databinding.OptionsBinding
import optionsrib.OptionsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Router

internal class OptionsRouter(view: OptionsView) : Router<OptionsView>(view) {

    companion object {
        fun build(context: Context) =
            OptionsRouter(OptionsView(OptionsBinding.inflate(LayoutInflater.from(context)), OptionsPresenter(), context))
    }
}
