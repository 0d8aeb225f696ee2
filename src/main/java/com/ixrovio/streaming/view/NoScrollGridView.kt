/*
 * Replaces the parent's height limit with AT_MOST Int.MAX_VALUE shr 2, so the grid measures to the
 * height of all its rows and has nothing left to scroll.
 */
package com.ixrovio.streaming.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 不可滚动的 GridView：按全部内容的高度测量，放在滚动容器或弹窗里时不再自己滚动
 */
class NoScrollGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
