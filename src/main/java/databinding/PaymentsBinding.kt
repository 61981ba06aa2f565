/*
 * Binds the payments screen, whose inflated root is cast to LinearLayout. A layout with another
 * root type throws ClassCastException in inflate.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R

class PaymentsBinding(override val root: LinearLayout) : ViewBinding {

    companion object {
        fun inflate(inflater: LayoutInflater) = PaymentsBinding(inflater.inflate(R.layout.payments, null) as LinearLayout)
    }
}
