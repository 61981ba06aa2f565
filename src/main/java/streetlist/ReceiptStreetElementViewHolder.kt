/*
 * Inflates one street row, whose root must be a TextView, with the street as its text.
 */
package streetlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import by.bertel.kareta.driver.R

/** A street of the finished route, with its point or finish icon. */
class ReceiptStreetElementViewHolder(parent: ViewGroup, street: String, icon: Int) {

    private val view = LayoutInflater.from(parent.context).inflate(R.layout.row_receipt_street, parent, false) as TextView

    init {
        view.text = street
        // The icon goes on the start side, the left in left-to-right layouts; zeros leave the
        // other sides empty.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }

    fun getView(): View = view
}
