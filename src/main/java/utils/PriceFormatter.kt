/*
 * Shows two decimals whenever amount % 1 is not zero, so 3.456 with "₽" gives "3.46 ₽" and -2.5
 * gives "-2.50 ₽"; Locale.US always uses a point.
 */
package utils

import java.util.Locale

object PriceFormatter {

    /** "125 ₽" for a whole amount, "125.50 ₽" otherwise. */
    fun format(currency: String, amount: Double): String =
        (if (amount % 1 == 0.0) String.format(Locale.US, "%.0f", amount) else String.format(Locale.US, "%.2f", amount)) + " " + currency
}
