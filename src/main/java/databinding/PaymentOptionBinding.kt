/*
 * Adds one payment-option row to a given parent and binds that row's title and icon.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R

/** A <merge> row: inflating adds it to the parent; root is the row that it adds. */
class PaymentOptionBinding(override val root: View) : ViewBinding {

    val title: TextView = root.requireViewById(R.id.title)
    val icon: ImageView = root.requireViewById(R.id.icon)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PaymentOptionBinding {
            inflater.inflate(R.layout.payment_option, parent)
            // With a parent given, inflate returns the parent, so the row just added is taken as
            // its last child. The title and icon are then looked up beneath that row.
            return PaymentOptionBinding(parent.getChildAt(parent.childCount - 1))
        }
    }
}
