/*
 * Wraps the inflated order-details layout as a binding that exposes only its root, with no child
 * views looked up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R

class OrderDetailsBinding(override val root: View) : ViewBinding {

    companion object {
        fun inflate(inflater: LayoutInflater) = OrderDetailsBinding(inflater.inflate(R.layout.order_details, null))
    }
}
