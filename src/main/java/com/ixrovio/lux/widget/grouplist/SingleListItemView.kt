package com.ixrovio.lux.widget.grouplist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import kotlin.jvm.JvmOverloads

/**
 * 单行 Item 样式的 view: 左侧的标题 (android:text), 右侧的说明文字, android:checkable="true" 时带开关
 */
class SingleListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)

    private val detailView = TextView(context)

    /**
     * 获取switch的 布局
     */
    val `switch`: Switch?

    init {
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.checkable))
        titleView.text = typedArray.getText(0)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(detailView)
        `switch` = if (typedArray.getBoolean(1, false)) Switch(context).also { addView(it) } else null
        typedArray.recycle()
    }

    fun setDetailText(text: CharSequence?) {
        detailView.text = text
    }

    fun setContentText(text: CharSequence?) {
        titleView.text = text
    }

    fun setDetailTextColor(color: Int) {
        detailView.setTextColor(color)
    }
}
