/*
 * Sets item offsets for a search live list by adapter view type: types 101 and 121 get two-column
 * grid side spacing plus equal top and bottom spacing, and type 103 gets fixed top and bottom
 * spacing with outerSpacing on both sides. Grid items go through applyGridOffsets, which sets only
 * left and right, so getItemOffsets sets top and bottom after it.
 */
package com.selmebex.search.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil

/**
 * 搜索热门直播 Item 装饰器
 * <p>
 * 处理宫格（双列）和热门直播的 Item 间距
 * </p>
 */
class SearchHotLiveItemDecoration : RecyclerView.ItemDecoration() {

    // 左右边距：12dp
    @JvmField
    var outerSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12)

    // 上下间距：6dp
    @JvmField
    var verticalSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_6)

    // 内部间距：9dp
    @JvmField
    var innerSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_9)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.findContainingViewHolder(view) ?: return

        // An item with no adapter position, for example one being removed, keeps the offsets it
        // was given.
        val position = holder.getAdapterPosition()
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val adapter = parent.adapter
        val viewType = adapter?.getItemViewType(position)

        // Other view types, or a null adapter, leave outRect unchanged.
        when (viewType) {
            101 -> {
                applyGridOffsets(outRect, parent, position)
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            }
            121 -> {
                applyGridOffsets(outRect, parent, position)
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            }
            103 -> {
                outRect.top = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_2)
                outRect.bottom = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)
                outRect.left = outerSpacing
                outRect.right = outerSpacing
            }
        }
    }

    fun applyGridOffsets(outRect: Rect, parent: RecyclerView, position: Int) {
        // Other layout managers get no side spacing.
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            val spanSize = spanSizeLookup?.getSpanSize(position)
            val spanIndex = spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0

            if (spanSize == spanCount) {
                // 整行，不设置左右间距
                return
            }

            // Only the parity of spanIndex picks the side: with innerSpacing 27 px, index 0 gets
            // outerSpacing on the left and 13 on the right, and index 1 gets 13 on the left, so
            // the gap between the columns is 26 px.
            if (spanIndex % 2 == 0) {
                // 左列
                outRect.left = outerSpacing
                outRect.right = innerSpacing / 2
            } else {
                // 右列
                outRect.left = innerSpacing / 2
                outRect.right = outerSpacing
            }
        }
    }
}
