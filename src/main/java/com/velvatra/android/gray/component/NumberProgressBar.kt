/*
 * A view that draws a thin bar from the left edge, then the progress as "N%" text just past the
 * bar's end. Setting progress clamps it into 0..max and redraws. Setting max does neither.
 */
package com.velvatra.android.gray.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal progress bar (0..max) that draws the reached part and the percentage after it.
 */
class NumberProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var max = 100
    var progress = 0
        set(value) {
            // The value is clamped against the current max, so 150 with max 100 becomes 100.
            // Changing max later leaves progress as it is.
            field = value.coerceIn(0, max)
            invalidate()
        }
    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3F7F") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3F7F")
        textSize = 10 * density
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height asks for 1.5 times the text size so the percentage fits. The width follows
        // the parent's spec.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((textPaint.textSize * 1.5f).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val text = "$progress%"
        val textWidth = textPaint.measureText(text)
        val barHeight = 2 * density
        // The text width plus a 2dp gap is kept free. Example: width 300, text 30 and density 2
        // give a bar 266 long at 100%.
        val reached = (width - textWidth - 2 * density) * progress / max
        val centerY = height / 2f
        canvas.drawRect(0f, centerY - barHeight / 2, reached, centerY + barHeight / 2, barPaint)
        // The baseline is shifted by half of descent plus ascent, which centres the text
        // vertically on the bar.
        canvas.drawText(text, reached + density, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
