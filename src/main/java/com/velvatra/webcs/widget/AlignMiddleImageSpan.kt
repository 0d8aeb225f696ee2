/*
 * An ImageSpan with an extra alignment mode that centers its drawable within the font's full line
 * height. getSize reports the drawable's right edge, the ImageSpan measurement, or a multiple of
 * one character's width. Alignments other than ALIGN_MIDDLE fall back to the standard drawing.
 */
package com.velvatra.webcs.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class AlignMiddleImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    companion object {
        // Vertical alignment that centers the drawable on the font's line height
        const val ALIGN_MIDDLE = -100
    }

    /**
     * Holds the last value computed by getSize and is overwritten on every measure.
     */
    var width = 0
    /**
     * When positive, it replaces either width choice with that multiple of one character's width;
     * for example, 1.5 times a 20px character gives 30.
     */
    var scale = -1f
    var useDrawableWidth = true
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (mVerticalAlignment == ALIGN_MIDDLE) {
            val b = drawable
            canvas.save()
            val fm = paint.fontMetricsInt
            // fm.top is negative relative to baseline y. With y=100, top=-30, bottom=10 and a
            // drawable 20 high, the result is 100-30+(40-20)/2=80.
            val transY = y + fm.top + (fm.bottom - fm.top - (b.bounds.bottom - b.bounds.top)) / 2
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        width = if (useDrawableWidth) {
            val d = drawable
            val rect = d.bounds
            // The right edge equals the width only when the bounds start at 0.
            rect.right
        } else {
            super.getSize(paint, text, start, end, fm)
        }
        if (scale > 0) {
            width = (paint.measureText("子") * scale).toInt()
        }
        return width
    }
}
