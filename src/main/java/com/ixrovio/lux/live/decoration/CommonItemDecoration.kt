/*
 * Adds RecyclerView item spacing: each item with a ViewHolder gets horizontalSpace on its right
 * and verticalSpace below, and only the item at adapter position 0 also gets horizontalSpace on
 * its left.
 */
package com.ixrovio.lux.live.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat

class CommonItemDecoration(
        private val horizontalSpace: Int = 0,
        private val verticalSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        AppMethodBeat.i(78492);
        super.getItemOffsets(outRect, view, parent, state)
        val containingViewHolder = parent.findContainingViewHolder(view)

        containingViewHolder?.let {
            // Only the first item gets a left inset, so each gap between neighbouring items is one
            // horizontalSpace wide.
            if (it.adapterPosition == 0) {
                outRect.left = horizontalSpace
            }
            outRect.right = horizontalSpace
            outRect.bottom = verticalSpace
        }
        AppMethodBeat.o(78492);
    }
}
