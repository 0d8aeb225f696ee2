/*
 * Spaces list items: 12dp above and below each item, 16dp left for position 0 and 8dp for the
 * others. The child at the last adapter position also gets 16dp on the right, but only when the
 * last item's view type is 106.
 */
package com.ixrovio.live.pages.community

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.util.base.ScreenUtil

internal class CommunityDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // With no adapter, position falls back to 0 and viewType is null, so no right offset is
        // set.
        val position: Int = parent.adapter?.itemCount?.minus(1) ?: 0
        val viewType: Int? = parent.adapter?.getItemViewType(position)
        val currentPosition: Int = parent.getChildLayoutPosition(view)

        if (viewType == 106 && position == currentPosition) {
            outRect.right = ScreenUtil.dp2px(16F)
        }

        if (currentPosition == 0) {
            outRect.left = ScreenUtil.dp2px(16F)
        } else {
            outRect.left = ScreenUtil.dp2px(8F)
        }

        outRect.top = ScreenUtil.dp2px(12F)
        outRect.bottom = ScreenUtil.dp2px(12F)
    }

}
