/*
 * Sets item offsets for the search result list by adapter view type. Grid types 101 and 121 get
 * two-column side spacing from applyGridOffsets plus equal top and bottom spacing. Types 0 and 11
 * get leftSpacing and rightSpacing with no vertical offset. Any other type, or an item without an
 * adapter position, keeps the offsets it was given.
 */
package com.selmebex.search.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil

/**
 * 专门为搜索结果区设计的 ItemDecoration
 */
class SearchResultItemDecoration : RecyclerView.ItemDecoration() {

    @JvmField
    var outerSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12) // 宫格列表的左右边距
    @JvmField
    var verticalSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_6) // 宫格列表的上下间距
    @JvmField
    var innerSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_9) // 宫格列表的内部间距
    @JvmField
    var rightSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_5) // 右侧间距
    @JvmField
    var leftSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)   // 左侧边距

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 获取当前 item 的 ViewHolder
        val holder = parent.findContainingViewHolder(view) ?: return

        // 获取当前 item 在 adapter 中的位置
        val position = holder.getAdapterPosition()
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // 获取当前 item 的类型
        val adapter = parent.adapter
        val viewType = adapter?.getItemViewType(position)

        when (viewType) {
            101, 121 -> { // 宫格的间距逻辑
                applyGridOffsets(outRect, parent, position)
                // Top and bottom are both verticalSpacing, so two stacked grid rows end up 2 ×
                // verticalSpacing apart.
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            }

            0, 11 -> {
                // 统一设置左右边距
                outRect.left = leftSpacing
                outRect.right = rightSpacing
            }
        }
    }

    /**
     * 应用GridLayoutManager 的左右间距逻辑
     */
    fun applyGridOffsets(outRect: Rect, parent: RecyclerView, position: Int) {
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount

            val spanSize = spanSizeLookup?.getSpanSize(position)
            val spanIndex = spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0

            // If the lookup is null, spanSize is null and spanIndex falls back to 0, so the item
            // is laid out as a left column instead of a full row.
            if (spanSize == spanCount) {
                // 如果当前 item 占满整行，则不需要左右间距
                return
            }

            // 设置左右间距
            if (spanIndex % 2 == 0) { // 左列
                // An even spanIndex is the left column: the outer edge gets outerSpacing and the
                // inner edge half of innerSpacing. With innerSpacing 18 px, each neighbour adds 9,
                // giving an 18 px gap.
                outRect.left = outerSpacing
                outRect.right = innerSpacing / 2
            } else { // 右列
                outRect.left = innerSpacing / 2
                outRect.right = outerSpacing
            }
        }
    }
}
