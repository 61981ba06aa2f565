/*
 * Hides the soft keyboard for the view's window, and does nothing when no InputMethodManager is
 * returned.
 */
package utils

import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    fun hideKeyboard(view: View) {
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
