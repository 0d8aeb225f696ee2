package com.elralix.chatroom.widget.viewpager2banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * Page dots under a banner: one dot per page, the selected one drawn in its own colour. Style 0
 * draws circles of the radius; with a width and height set, each dot is a rounded bar.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val density = context.resources.displayMetrics.density

    private var count = 0
    private var selected = 0
    private var radius = 3f * density
    private var selectedRadius = 3f * density
    private var spacing = 4f * density
    private var barWidth = 0f
    private var barHeight = 0f
    private var style = 0
    private var color = Color.parseColor("#50ffffff")
    private var selectedColor = Color.WHITE

    /** Layout params for placing the indicator inside a Banner. */
    var params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }

    fun setIndicatorCount(count: Int) {
        this.count = count
        if (selected >= count) selected = 0
        requestLayout()
        invalidate()
    }

    fun setIndicatorRadius(dp: Float) = apply { radius = dp * density; requestLayout() }

    fun setIndicatorSelectedRadius(dp: Float) = apply { selectedRadius = dp * density; requestLayout() }

    fun setIndicatorSpacing(dp: Float) = apply { spacing = dp * density; requestLayout() }

    fun setIndicatorSpace(dp: Int) = setIndicatorSpacing(dp.toFloat())

    fun setIndicatorWidth(dp: Float) = apply { barWidth = dp * density; requestLayout() }

    fun setIndicatorHeight(dp: Float) = apply { barHeight = dp * density; requestLayout() }

    fun setIndicatorStyle(style: Int) = apply { this.style = style; invalidate() }

    fun setIndicatorColor(color: Int) = apply { this.color = color; invalidate() }

    fun setIndicatorSelectedColor(color: Int) = apply { selectedColor = color; invalidate() }

    fun setSelectedIndicatorColor(color: Int) = setIndicatorSelectedColor(color)

    fun setIndicatorParams(params: RelativeLayout.LayoutParams) = apply { this.params = params }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    fun onPageSelected(position: Int) {
        if (count > 0) {
            selected = position % count
            invalidate()
        }
    }

    fun onPageScrollStateChanged(state: Int) {}

    private fun dotWidth(isSelected: Boolean): Float =
        if (barWidth > 0) barWidth else 2 * (if (isSelected) selectedRadius else radius)

    private fun dotHeight(isSelected: Boolean): Float =
        if (barHeight > 0) barHeight else 2 * (if (isSelected) selectedRadius else radius)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0f
        for (i in 0 until count) {
            width += dotWidth(i == selected) + if (i > 0) spacing else 0f
        }
        val height = maxOf(dotHeight(true), dotHeight(false))
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((height + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left = paddingLeft.toFloat()
        val centerY = height / 2f
        for (i in 0 until count) {
            val isSelected = i == selected
            val w = dotWidth(isSelected)
            val h = dotHeight(isSelected)
            paint.color = if (isSelected) selectedColor else color
            rect.set(left, centerY - h / 2, left + w, centerY + h / 2)
            val corner = if (style == 0 && barWidth <= 0) w / 2 else minOf(w, h) / 2
            canvas.drawRoundRect(rect, corner, corner, paint)
            left += w + spacing
        }
    }
}
