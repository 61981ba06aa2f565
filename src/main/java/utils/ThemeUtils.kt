package utils

import android.content.Context

object ThemeUtils {

    fun getColor(attr: Int, context: Context): Int = getAttrColor(attr, context)
}
