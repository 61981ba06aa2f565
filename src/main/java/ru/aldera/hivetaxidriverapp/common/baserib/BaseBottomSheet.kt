/*
 * Pins the binding's root to the bottom at full width and its own height, over a half-opaque black
 * backdrop. Taps on the backdrop and back both go through onBack, whose default closes the top
 * screen. onCreate sets the peek height as the minimum height and lays any progress view over the
 * sheet until rebindFromContentView.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * A screen shown as a sheet at the bottom of the container, over a dimmed screen below it.
 * Tapping the dimmed part or back dismisses it when it is hideable.
 */
abstract class BaseBottomSheet<B, P>(
    binding: B,
    presenter: P,
    context: Context
) : BaseFrameLayout<B, P>(binding, presenter, context) {

    /**
     * The binding root, added by the base class before this runs; null when the binding is not a
     * ViewBinding.
     */
    private val content: View? = getChildAt(0)

    init {
        setBackgroundColor(0x80000000.toInt())
        content?.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        // Clickable, so taps on the sheet itself are consumed and never reach the backdrop's
        // dismiss listener.
        content?.isClickable = true
        setOnClickListener { onBack() }
    }

    open fun isHideable(): Boolean = true

    open fun onDismiss() {
        super.onBack()
    }

    /** Shown over the sheet until its content is bound. */
    open fun getProgressView(): View? = null

    open fun getPeekHeight(): Int = 0

    override fun onCreate() {
        super.onCreate()
        content?.minimumHeight = getPeekHeight()
        getProgressView()?.let { addView(it) }
    }

    override fun onBack() {
        if (isHideable()) onDismiss()
    }

    /** Lays the sheet out again around its bound content. */
    fun rebindFromContentView() {
        // getProgressView must return the same view each time, since removal matches the view
        // added in onCreate.
        getProgressView()?.let { removeView(it) }
        content?.requestLayout()
    }
}
