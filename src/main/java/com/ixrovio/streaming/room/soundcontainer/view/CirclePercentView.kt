/*
 * Draws a progress ring. The percentage setter clamps the value and triggers a redraw, and onDraw
 * strokes an arc that starts at the top and grows with it.
 */
package com.ixrovio.streaming.room.soundcontainer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度：percentage 为 0-100，从顶部顺时针画出
 */
class CirclePercentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.parseColor("#FF4F89")
    }
    private val rect = RectF()

    var percentage: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke keeps the line inside the view. The ring fits the shorter
        // side and is anchored top-left.
        val half = paint.strokeWidth / 2
        val size = minOf(width, height).toFloat()
        rect.set(half, half, size - half, size - half)
        // Each percent is 3.6 degrees, so 25 sweeps 90 degrees clockwise from -90, which is the
        // top.
        canvas.drawArc(rect, -90f, percentage * 3.6f, false, paint)
    }
}
