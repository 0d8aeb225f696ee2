/*
 * Renders one tab title for a MagicIndicator common navigator, making the font bold when its tab
 * is selected and normal when it is deselected. It can also paint a small filled dot near the top
 * right of the text. showDot and hideDot set a private state flag and request a redraw, and onDraw
 * reads that flag after the normal text has been drawn.
 */
package com.ixrovio.main.tabim

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import com.ixrovio.app.R
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.dpToPxInt
import com.velvatra.lux.utils.intDpToPx
import com.velvatra.lux.utils.resColor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 朋友圈 首页 标题样式 -> 带圆点
 */
class MomentsMainNavTitleView(context: Context, attrs: AttributeSet?) : SimplePagerTitleView(context, attrs) {

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dotRadius: Float = dpToPxFloat(3F)
    /**
     * A value of 1 means the dot is drawn and 0 means it is not; only showDot and hideDot change
     * it.
     */
    private var dotState = 0

    init {
        includeFontPadding = false
        isSingleLine = false

        dotPaint.isAntiAlias = false
        dotPaint.textSize = dpToPxFloat(9F)
        dotPaint.color = resColor(R.color.lux_c41)
        dotPaint.style = Paint.Style.FILL
        dotPaint.textAlign = Paint.Align.CENTER

        // The 12dp side padding leaves room for the dot, which onDraw places inside the right
        // padding.
        setPadding(dpToPxInt(12F), 0, dpToPxInt(12F), 0)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
    }

    fun hideDot() {
        dotState = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (dotState == 1) {
            // The dot sits one pixel right of the text area's right edge; for example, a width of
            // 120px with 36px right padding gives cx = 85.
            val cx = (width - paddingRight + 1).toFloat()
            val cy = paddingTop + intDpToPx(10).toFloat()
            canvas?.drawCircle(cx, cy, dotRadius, dotPaint)
        }
    }

    fun showDot() {
        dotState = 1
        invalidate()
    }

    companion object
}
