/*
 * Sets item offsets for a RecyclerView. Grid cells of view types 101, 121 and 100 get column-aware
 * side spacing, and all other items get a fixed edge inset. Top and bottom gaps depend on whether
 * the first four adapter items include the placeholder type 110 or the header type 108. Spacing
 * sizes are resolved once, from dimension resources, when the object is built.
 */
package com.ixrovio.live.pages.community

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

class CategoryLiveItemDecoration : RecyclerView.ItemDecoration() {

    private var spacingEdge: Int = 0
    private var spacingSmall: Int = 0
    private var spacingTop: Int = 0
    private var spacingInner : Int = 0

    /**
     * 用来占位的模块的 item 类型
     */
    private val itemTypeSpecial = 110
    init {
        AppMethodBeat.i(103526);
        spacingEdge = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12)
        spacingSmall = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_6)
        spacingTop = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12)
        spacingInner = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_9)
        AppMethodBeat.o(103526);
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
       if (PatchDispatcher.dispatch(arrayOf(outRect, view, parent, state), this, false, 7441, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103524);
        val positionInAdapter = parent.getChildLayoutPosition(view)
        val adapter = parent.adapter
        val itemViewType = adapter?.getItemViewType(positionInAdapter)
        if (itemViewType == 101 || itemViewType == 121 || itemViewType == 100) {
            applyGridSpacing(outRect, parent, positionInAdapter)
        } else {
            //其他item布局
            outRect.right = spacingEdge
            outRect.left = spacingEdge
        }

        // 对于前4个，确定是否有排在顶部（即leadingpadding）
        var hasSpecialItem = false
        var hasLeadingHeader = false
        // Only the first four adapter items are scanned, on every call. An adapter with fewer
        // items is scanned in full, and a missing adapter means no items are scanned.
        for (i in 0 until minOf(4, adapter?.itemCount ?: 0)) {
            val leadingType = adapter?.getItemViewType(i)
            hasSpecialItem = hasSpecialItem || (leadingType != null && leadingType == itemTypeSpecial)
            hasLeadingHeader = hasLeadingHeader || (leadingType != null && leadingType == 108)
        }

        if (itemViewType != null && itemViewType == itemTypeSpecial){
            // 头部用来占位 do nothing
        } else {
            // When the placeholder is among the first four items, every other item gets the small
            // top gap regardless of its position.
            if (hasSpecialItem && !hasLeadingHeader) {
                //有头部 但没有标题
                outRect.top = spacingSmall
            } else if (hasSpecialItem && hasLeadingHeader) {
                // 有头部 有标题
                if (positionInAdapter < 1) {
                    outRect.top = spacingSmall
                } else {
                    outRect.top = spacingSmall
                }
            } else {
                // 没头部
                if (hasLeadingHeader) {
                    // 有头部 但只有标题
                    if (positionInAdapter == 0) {
                        outRect.top = spacingTop
                    } else {
                        outRect.top = spacingSmall
                    }
                } else {
                    // 头部和标题都没有
                    if (positionInAdapter < 2) {
                        outRect.top = spacingTop
                    } else {
                        outRect.top = spacingSmall
                    }
                }
            }
            // Every item except the placeholder gets the small bottom gap.
            outRect.bottom = spacingSmall
        }
        AppMethodBeat.o(103524);
    }

    private fun applyGridSpacing(outRect: Rect, parent: RecyclerView, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(outRect, parent, position), this, false, 7441, 1).isSupported) {
            return
        }
        AppMethodBeat.i(103525);
        val layoutManager = parent.layoutManager
        // Without a GridLayoutManager nothing is set here, so left and right keep the zero values
        // RecyclerView starts each Rect with.
        if (layoutManager is GridLayoutManager){
            val spanSizeLookup: GridLayoutManager.SpanSizeLookup? = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            val spanSize: Int? = spanSizeLookup?.getSpanSize(position)
            val spanIndex: Int = spanSizeLookup?.getSpanIndex(position ,spanCount) ?: 0
            //如果不是通栏
            if (spanSize != spanCount) {
                // Even span indexes count as the left column and odd ones as the right. For
                // example, with spacingEdge 36 px and spacingInner 27 px, index 0 gets left 36 and
                // right 13, and index 1 gets left 13 and right 36. Integer halving leaves a 26 px
                // gap between them.
                if (spanIndex % 2 == 0) {
                    //左
                    outRect.left = spacingEdge
                    //中间item间隔
                    outRect.right = spacingInner / 2
                } else {
                    //右
                    outRect.left = spacingInner / 2
                    outRect.right = spacingEdge
                }
            }
        }
        AppMethodBeat.o(103525);
    }
}
