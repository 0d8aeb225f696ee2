package com.ixrovio.lux.widget.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * 轻量横向分页：Adapter 创建并绑定每一页，各页等宽排成一行
 */
class XxqLitePager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    abstract class Adapter<V : View> {
        abstract fun createItemView(parent: ViewGroup): V

        abstract fun getItemCount(): Int

        abstract fun bindItemView(v: V, position: Int)
    }

    init {
        orientation = HORIZONTAL
    }

    fun <V : View> setAdapter(adapter: Adapter<V>) {
        removeAllViews()
        for (position in 0 until adapter.getItemCount()) {
            val item = adapter.createItemView(this)
            adapter.bindItemView(item, position)
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
