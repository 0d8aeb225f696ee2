/*
 * Adds outer padding to a RecyclerView that uses a LinearLayoutManager. The item at adapter
 * position 0 gets [space] on its leading edge, and the last item gets it on its trailing edge.
 * That means left and right when orientation is horizontal, and top and bottom otherwise. Other
 * layout managers get only the default offsets.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.itemdecoration

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.lux.utils.toPx

/**
 * Adds [space] before the first item and after the last item of a linear list.
 */
class FirstAndLastSpaceItemDecoration(private val orientation: Int? = LinearLayout.HORIZONTAL, private val space: Int = 8f.toPx()) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view with no adapter position (-1) matches neither edge check, so it gets no extra
        // space.
        val pos: Int = parent.getChildAdapterPosition(view)
        if (parent.layoutManager is LinearLayoutManager) {
            val layoutManager: LinearLayoutManager = parent.layoutManager as LinearLayoutManager
            layoutManager.let {
                val count = it.getItemCount()
                if (count > 0) {
                    // With a single item, position 0 is also count - 1, so that item gets space on
                    // both ends; a null orientation falls into the vertical branch.
                    if (pos == count - 1) {
                        if (orientation == LinearLayout.HORIZONTAL) {
                            outRect?.right = space
                        } else {
                            outRect?.bottom = space
                        }
                    }
                    if (pos == 0) {
                        if (orientation == LinearLayout.HORIZONTAL) {
                            outRect?.left = space
                        } else {
                            outRect?.top = space
                        }
                    }
                }
            }
        }
    }
}
