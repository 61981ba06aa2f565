/*
 * Shows a list of options and keeps it in step with the presenter. The adapter reads the
 * presenter's option list once and forwards each item click, with its option id and the root
 * view's context, to the presenter. onCreate sets up the toolbar and list, then collects two
 * presenter flows. Any value from the options flow redraws the whole list. An id from the second
 * flow first refreshes the bound holder for that id, then a full redraw follows.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.bertel.kareta.driver.R
import databinding.OptionsBinding
import kotlinx.coroutines.launch
import optionslist.OptionsAdapter
import optionsrib.OptionsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import utils.getAttrColor

@SuppressLint("ViewConstructor")
internal class OptionsView(
    binding: OptionsBinding,
    basePresenter: OptionsPresenter,
    context: Context,
) : BaseFrameLayout<OptionsBinding, OptionsPresenter>(binding, basePresenter, context) {

    /**
     * The list is handed over only here; later updates just notify the adapter and never give it a
     * new list.
     */
    private val adapter = OptionsAdapter(basePresenter.options()) { optionId: Long ->
        basePresenter.onOptionClick(optionId, binding.root.context)
    }.apply {
        setHasStableIds(true)
    }

    override fun onCreate() {
        super.onCreate()
        with(binding.toolbar) {
            title = resources.getString(R.string.menu_options)
            setOnBackClickListener { presenter.closeScreen() }
        }
        with(binding.recyclerViewOptions) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OptionsView.adapter
            // With no item animator, the frequent full redraws below change items without
            // animation.
            itemAnimator = null
            setHasFixedSize(true)
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).run {
                // The divider is filled with the theme's separator color, taken from an attribute
                // rather than a fixed value.
                ColorDrawable(getAttrColor(R.attr.color_separator, context)).let {
                    setDrawable(it)
                }
                addItemDecoration(this)
            }
        }
        presenter.optionsUpdates()
            .collectScoped {
                adapter.notifyDataSetChanged()
            }
        presenter.updatedOptionIds()
            .collectScoped { optionApiName ->
                optionApiName?.let {
                    // A null id skips the single-holder refresh, but the full redraw below still
                    // runs.
                    rebindItem(optionApiName)
                }
                // This redraw runs as its own coroutine in viewScope, so it is queued after the
                // refresh rather than run inside this collect call.
                viewScope.launch {
                    adapter.notifyDataSetChanged()
                }
            }
    }

    // Refreshes the holder of the given option if it is currently bound
    private fun rebindItem(optionId: Long) {
        (binding.recyclerViewOptions.findViewHolderForItemId(optionId) as? OptionsAdapter.ViewHolder)?.refresh()
    }
}
