package com.ixrovio.lux.widget.grouplist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import kotlin.jvm.JvmOverloads

/**
 * 单行 Item 样式的 view: 右侧的说明文字, android:checkable="true" 时带开关
 */
class SingleListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val detailView = TextView(context)

    /**
     * 获取switch的 布局
     */
    val `switch`: Switch?

    init {
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        addView(detailView)
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.checkable))
        `switch` = if (typedArray.getBoolean(0, false)) Switch(context).also { addView(it) } else null
        typedArray.recycle()
    }

    fun setDetailText(text: CharSequence?) {
        detailView.text = text
    }

    fun setContentText(text: CharSequence?) {
        detailView.text = text
    }

    fun setDetailTextColor(color: Int) {
        detailView.setTextColor(color)
    }
}
