/*
 * Gives each list item a leading space, gives the last item a trailing space, and pads both sides
 * on the cross axis.
 */
package offerlist

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Side, end and between-item spaces (dimension resources) of a vertical or horizontal list. */
class SpaceItemDecoration(sideRes: Int, endRes: Int, betweenRes: Int, context: Context, private val horizontal: Boolean) :
    RecyclerView.ItemDecoration() {

    private val side = context.resources.getDimensionPixelSize(sideRes)
    private val end = context.resources.getDimensionPixelSize(endRes)
    private val between = context.resources.getDimensionPixelSize(betweenRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With end 16 px and between 8 px, three items get 16, 8 and 8 before them, and only the
        // last gets 16 after. A view being removed reports position -1 and gets only between.
        val first = if (position == 0) end else between
        val last = if (position == state.itemCount - 1) end else 0
        if (horizontal) outRect.set(first, side, last, side) else outRect.set(side, first, side, last)
    }
}
