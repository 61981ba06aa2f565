/*
 * Makes the view clickable so it consumes the touches it receives.
 */
package viewutils

import android.view.View

/** Keeps touches on a screen from reaching the screens below it. */
fun prepareView(view: View) {
    view.isClickable = true
}
