/*
 * Holds the order id and case flag for the screen, goes back by passing the router's simple name
 * to Navigation.navigateTo, and builds a new address list editor on each call.
 */
package validation

import addresslist.EditAddressListBuilder
import android.content.Context
import routing.ValidateAddressRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * The validate-address screen of one order; case one keeps the add button beside the replace one.
 */
class ValidateAddressInteractor(private val context: Context, val orderId: Long, val isCaseOne: Boolean) {

    fun goBack() = Navigation.navigateTo(ValidateAddressRouter::class.java.simpleName)

    fun createEditAddressBuilder() = EditAddressListBuilder(context)
}
