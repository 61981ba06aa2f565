/*
 * Wraps the inflated bill layout, created without a parent, as a binding that exposes only its
 * root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R

class QiwiBillBinding(override val root: View) : ViewBinding {

    companion object {
        fun inflate(inflater: LayoutInflater) = QiwiBillBinding(inflater.inflate(R.layout.qiwi_bill, null))
    }
}
