/*
 * Builds three TextViews at construction, pinned to the start, center and end of a FrameLayout,
 * and fills each one from an Item through bind. The setters return the bar, so calls can be
 * chained. An Item's type decides whether the view gets plain text, an icon-font glyph, or text
 * and glyph joined by a space.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.lego.iconfont.IconFontUtils

/**
 * 弹幕弹窗标题栏：左、中、右三个条目，条目为文字、图标字体或文字加图标字体
 */
class BarrageTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ItemType { TEXT, ICON_FONT, TEXT_ICON_FONT }

    class Item {
        var textRes: Int = 0
        var iconRes: Int = 0
        var colorRes: Int = 0
        var itemType: ItemType? = null
    }

    val leftView = itemView(Gravity.START or Gravity.CENTER_VERTICAL)
    val centerView = itemView(Gravity.CENTER)
    val rightView = itemView(Gravity.END or Gravity.CENTER_VERTICAL)

    private fun itemView(gravity: Int) = TextView(context).also {
        // Padding is 16dp on each side, converted with the display density.
        val pad = (16 * resources.displayMetrics.density).toInt()
        it.setPadding(pad, 0, pad, 0)
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity))
    }

    private fun bind(view: TextView, item: Item): BarrageTitleBar {
        // Without an explicit type, an icon alone shows as icon font and anything else as text.
        val type = item.itemType ?: if (item.iconRes != 0 && item.textRes == 0) ItemType.ICON_FONT else ItemType.TEXT
        when (type) {
            ItemType.ICON_FONT -> IconFontUtils.applyIconFontRes(view, item.iconRes)
            // A zero textRes blanks the view instead of leaving its old text.
            ItemType.TEXT -> if (item.textRes != 0) view.setText(item.textRes) else view.text = ""
            ItemType.TEXT_ICON_FONT -> {
                IconFontUtils.applyIconFont(view)
                // Both textRes and iconRes must be real string ids here, since getString fails on
                // 0.
                view.text = context.getString(item.textRes) + " " + context.getString(item.iconRes)
            }
        }
        // A zero colorRes keeps whatever color the view already had.
        if (item.colorRes != 0) view.setTextColor(ContextCompat.getColor(context, item.colorRes))
        return this
    }

    fun setLeftItem(item: Item) = bind(leftView, item)

    fun setCenterItem(item: Item) = bind(centerView, item)

    fun setRightItem(item: Item) = bind(rightView, item)

    fun setLeftClick(click: () -> Unit) = apply { leftView.setOnClickListener { click() } }

    fun setCenterClick(click: () -> Unit) = apply { centerView.setOnClickListener { click() } }

    fun setRightClick(click: () -> Unit) = apply { rightView.setOnClickListener { click() } }

    /** 清空三个条目及其点击 */
    fun clear() = apply {
        listOf(leftView, centerView, rightView).forEach {
            // Only text and click are reset; the text color and any icon-font typeface stay.
            it.text = ""
            it.setOnClickListener(null)
        }
    }
}
