/*
 * Shows a countdown as a horizontal bar whose maximum is the full duration and whose progress
 * drops by one each second until it reaches zero.
 */
package ru.aldera.hivetaxidriverapp.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** Counts down the seconds left of a duration, as a shrinking bar. */
class TimerView(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    private val tick = Runnable { countDown() }

    fun start(duration: Long, remaining: Long) {
        max = duration.toInt()
        progress = remaining.toInt()
        // Dropping any queued tick first keeps a restart from ticking twice a second.
        removeCallbacks(tick)
        postDelayed(tick, 1000)
    }

    private fun countDown() {
        progress -= 1
        if (progress > 0) postDelayed(tick, 1000)
    }
}
