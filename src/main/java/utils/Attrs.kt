/*
 * Looks up a theme attribute, following references, and returns the raw data of the result.
 */
package utils

import android.content.Context
import android.util.TypedValue

/** The colour that the context's theme gives this attribute. */
fun getAttrColor(attr: Int, context: Context): Int {
    val value = TypedValue()
    // If the attribute is not found, data stays 0.
    context.theme.resolveAttribute(attr, value, true)
    return value.data
}
