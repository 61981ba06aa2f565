/*
 * Wraps the inflated phone layout, created without a parent, as a binding that exposes only its
 * root view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R

class QiwiPhoneBinding(override val root: View) : ViewBinding {

    companion object {
        fun inflate(inflater: LayoutInflater) = QiwiPhoneBinding(inflater.inflate(R.layout.qiwi_phone, null))
    }
}
