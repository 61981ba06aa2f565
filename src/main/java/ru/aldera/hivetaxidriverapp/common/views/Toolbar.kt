/*
 * Lays a back text button and a title side by side in a horizontal row, centred vertically, and
 * reads and writes the title text straight through the title property.
 */
package ru.aldera.hivetaxidriverapp.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import by.bertel.kareta.driver.R

/**
 * A title with a back button on its left.
 */
class Toolbar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val backButton = TextView(context).apply {
        setText(R.string.back_arrow)
        textSize = 22f
        // setPadding takes raw pixels, not dp.
        setPadding(32, 16, 32, 16)
    }

    private val titleView = TextView(context).apply { textSize = 18f }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(backButton)
        addView(titleView)
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        // Only taps on the back text reach the listener; the title TextView is not clickable.
        backButton.setOnClickListener { listener() }
    }
}
