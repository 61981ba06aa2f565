/*
 * Creates the router first so the new view can receive it. Its view is then a filled-in layout
 * with an interactor for this order and case.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.content.Context
import android.view.LayoutInflater
import by.bertel.kareta.driver.R
import routing.ValidateAddressRouter
import validation.ValidateAddressInteractor

object ValidateAddressBuilder {

    fun build(context: Context, orderId: Long, caseOne: Boolean) = ValidateAddressRouter().apply {
        view = ValidateAddressView(this, ValidateAddressInteractor(context, orderId, caseOne), context).also {
            LayoutInflater.from(context).inflate(R.layout.validate_address, it, true)
        }
    }
}
