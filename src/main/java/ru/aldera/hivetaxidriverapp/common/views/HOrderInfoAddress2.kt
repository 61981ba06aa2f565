/*
 * Inflates one address row without attaching it, so the caller must add view to its parent.
 */
package ru.aldera.hivetaxidriverapp.common.views

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import by.bertel.kareta.driver.R
import datastore.OrderAddressItem

/**
 * One stop of an order's route as a row. A null point is the "no destination" row; the first row
 * also shows the order's tariff options, and n > 0 numbers the stop.
 */
class HOrderInfoAddress2(
    parent: ViewGroup,
    point: OrderAddressItem?,
    tariffOptions: List<String>,
    isFirst: Boolean,
    n: Int,
) {

    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_order_address, parent, false)

    init {
        // A null point shows the no-destination text.
        val address = point?.address ?: parent.context.getString(R.string.no_destination)
        view.requireViewById<TextView>(R.id.row_address).apply {
            // n = 2 gives "2. " followed by the address; an n of 0 or less shows the address
            // unnumbered.
            text = if (n > 0) "$n. $address" else address
            if (isFirst) setTypeface(typeface, Typeface.BOLD)
        }
        view.requireViewById<TextView>(R.id.row_options).apply {
            text = tariffOptions.joinToString(", ")
            // Options show only on the first row and only when there are any, joined with commas.
            visibility = if (isFirst && tariffOptions.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
