/*
 * Spaces the live list's items by their view type. Four view types are laid out as grid columns,
 * with itemSpacing on the outer edge and a shared gutter between columns, and every other type
 * gets itemSpacing on both sides. All items get verticalSpacing above and below, so rows end up
 * two verticalSpacing apart.
 */
package com.ixrovio.lux.live.decoration

import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil

class LiveItemDecoration :RecyclerView.ItemDecoration() {

    /** item左右间距 */
    private var itemSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12)

    /** item上下间距 */
    private var verticalSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_6)

    /** 中间item间距 */
    private var columnSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_9)

    /**
     * Sets the horizontal insets only when the parent uses a GridLayoutManager and the item does
     * not span the full row. Otherwise left and right are not set here. If the lookup were null,
     * spanSize would be null and the index 0, so the item would get left-column insets.
     */
    private fun applyGridSpacing(outRect: Rect, parent: RecyclerView, position: Int) {
        AppMethodBeat.i(78507);
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val sizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            val spanSize = sizeLookup?.getSpanSize(position)
            val spanIndex = sizeLookup?.getSpanIndex(position, spanCount) ?: 0

            if (spanSize != spanCount) {
                // Even span indexes get the left-column insets and odd ones the right-column
                // insets, which fits two columns. With a columnSpacing of 27 px, each side takes
                // 13 px (integer division), so the gutter is 26 px.
                if (spanIndex % 2 == 0) {
                    outRect.left = itemSpacing
                    outRect.right = columnSpacing / 2
                } else {
                    outRect.left = columnSpacing / 2
                    outRect.right = itemSpacing
                }
            }
        }
        AppMethodBeat.o(78507);
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        AppMethodBeat.i(78505);
        val vhParent = parent.findContainingViewHolder(view)
        vhParent?.let {
            val adapterPosition = it.adapterPosition
            val type = parent.adapter?.getItemViewType(adapterPosition)
            Log.i("LiveItemDecoration", "position: $adapterPosition--ItemType:${type}")
            // Only these four view types go through the grid spacing.
            if ((type == 101 || type == 121 || type == 112 || type == 100)) {
                applyGridSpacing(outRect, parent, adapterPosition)
            } else {
                outRect.left = itemSpacing
                outRect.right = itemSpacing
            }
            // Both top and bottom are set, so two stacked items are separated by twice
            // verticalSpacing.
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        }
        AppMethodBeat.o(78505);
    }
}
