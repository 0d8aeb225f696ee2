/*
 * Stacks every adapter item as a pile of cards at the top-left corner and rebuilds the pile on
 * each layout pass. Attached views are scrapped first, then added back from the last position to
 * the first, so position 0 is drawn on top and the cards beneath it are offset and narrowed.
 */
package com.elralix.chatroom.widget.slidecard

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.ScreenUtil

class SlideCardLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Children that have no layout params of their own are sized to wrap their content in both
     * directions.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        AppMethodBeat.i(15547)
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        AppMethodBeat.o(15547)
        return params
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        AppMethodBeat.i(15548)
        super.onLayoutChildren(recycler, state)
        //将当前view与scrap view分离，准备重新对view进行布局
        detachAndScrapAttachedViews(recycler)
        //倒序添加，使第一张卡片位于最上层
        for (i in itemCount - 1 downTo 0) {
            val view = recycler.getViewForPosition(i)
            measureChildWithMargins(view, 0, 0)
            val decoratedRect = Rect()
            //考虑被修饰的边距
            calculateItemDecorationsForChild(view, decoratedRect)
            //测量宽度
            val width = getDecoratedMeasuredWidth(view)
            //测量高度
            val height = getDecoratedMeasuredHeight(view)
            addView(view)
            //部分视图偏移处理
            val translationY: Float = when (i) {
                // Example with three items: position 0 sits 21dp down at full width, position 1
                // sits 13dp down at 0.9 width, and position 2 and beyond sit 8dp down at 0.8
                // width.
                0 -> ScreenUtil.dp2px(21f)
                1 -> ScreenUtil.dp2px(13f)
                else -> ScreenUtil.dp2px(8f)
            }.toFloat()
            // Translation and scale are set for every position, so a recycled view never keeps the
            // values from the position it showed before.
            view.translationY = translationY
            val scaleX: Float = when (i) {
                0 -> 1f
                1 -> 0.9f
                else -> 0.8f
            }
            view.scaleX = scaleX
            // Every card gets the same origin, so the cards overlap and differ only by the
            // translation and scale set above.
            layoutDecoratedWithMargins(view, 0, 0, width, height)
        }
        AppMethodBeat.o(15548)
    }
}
