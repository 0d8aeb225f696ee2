/*
 * Sets the spacing around each competition entry in a RecyclerView from the item's adapter
 * position and the layout manager's item count. Every item gets 8dp above and below, and its
 * horizontal insets depend on whether it is the first or the last item.
 */
package com.ixrovio.live.liveroom.pendantcontainer.competition

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orZero
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.numberDpToPx

class LiveCompetitionItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(outRect, view, parent, state), this, false, 7038, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102010);
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // With no layout manager attached, orZero turns the missing count into zero.
        val count = parent.getLayoutManager()?.getItemCount().orZero()
        outRect.top = dpToPx(8f)
        outRect.bottom = dpToPx(8f)
        // the first item gets a wider left inset, only the last item gets a right inset
        outRect.left = numberDpToPx(if (itemPosition == 0) 12f else 8f)
        // For example, with 5 items position 4 gets a 12dp right inset and positions 0 to 3 get 0.
        // A single item at position 0 gets 12dp on both sides.
        outRect.right = if (itemPosition == count - 1) numberDpToPx(12f) else 0
        AppMethodBeat.o(102010);
    }
}
