/*
 * Inflates one receipt row and fills in its title and value text.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import by.bertel.kareta.driver.R

/** A receipt line: its title and its formatted amount. */
class ReceiptElementViewHolder(parent: ViewGroup, title: String, value: String) {

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params, but the
     * caller must add getView() to the parent itself.
     */
    private val view = LayoutInflater.from(parent.context).inflate(R.layout.row_receipt, parent, false)

    init {
        view.requireViewById<TextView>(R.id.receipt_title).text = title
        view.requireViewById<TextView>(R.id.receipt_value).text = value
    }

    fun getView(): View = view
}
