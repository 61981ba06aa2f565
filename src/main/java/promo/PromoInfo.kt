/*
 * A promo's title and whether it is editable, read by the order finish sheet.
 */
package promo

/** The promo applied to an order, and whether the driver may change its bonus. */
class PromoInfo(private val title: String, private val editable: Boolean) {

    fun title() = title

    fun isEditable() = editable
}
