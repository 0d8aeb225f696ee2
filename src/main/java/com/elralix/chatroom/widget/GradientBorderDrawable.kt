/*
 * Draws a rounded rectangle with a linear-gradient fill and a separate linear-gradient border,
 * both sized from the drawable's bounds. Gradient endpoints are in pixels, so onBoundsChange
 * rebuilds both shaders from the stored bounds. setBorderWidth keeps all three paints' stroke
 * widths equal to the border width that draw insets by. draw paints into an offscreen layer: the
 * fill first, then a CLEAR stroke over the border band, then the border, so a translucent border
 * is not blended over the fill.
 */
package com.elralix.chatroom.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPx

import kotlin.jvm.JvmField

class GradientBorderDrawable(
    private var borderColors: IntArray = DEFAULT_COLORS,
    private var bgColors: IntArray = DEFAULT_COLORS,
    private var borderWidth: Float = DEFAULT_BORDER_WIDTH,
    private var corner: Float = DEFAULT_CORNER,
    private val borderAngle: Int = ANGLE_HORIZONTAL,
    private var bgAngle: Int = ANGLE_HORIZONTAL
) : Drawable() {
    /**
     * Each solid color is repeated into two stops, because LinearGradient with null positions
     * needs at least two colors.
     */
    constructor(
        borderColor: Int,
        bgColor: Int,
        borderWidth: Float,
        corner: Float,
        borderAngle: Int,
        bgAngle: Int
    ) : this(
        intArrayOf(borderColor, borderColor),
        intArrayOf(bgColor, bgColor),
        borderWidth,
        corner,
        borderAngle,
        bgAngle
    ) {
        AppMethodBeat.i(15100)
        AppMethodBeat.o(15100)
    }

    /**
     * Works like the constructor above, but borderAngle and bgAngle keep ANGLE_HORIZONTAL.
     */
    constructor(
        borderColor: Int,
        bgColor: Int,
        borderWidth: Float,
        corner: Float
    ) : this(
        intArrayOf(borderColor, borderColor),
        intArrayOf(bgColor, bgColor),
        borderWidth,
        corner
    ) {
        AppMethodBeat.i(15101)
        AppMethodBeat.o(15101)
    }

    /**
     * Declared above the init block so it exists when init calls updateShaders, since initializers
     * and init blocks run in declaration order.
     */
    private val bounds = RectF()
    /**
     * Bounds inset by half the border width, in coordinates relative to the drawable's top-left
     * corner.
     */
    private val strokeBounds = RectF()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    fun setCorner(corner: Float) {
        AppMethodBeat.i(15091)
        this.corner = corner
        invalidateSelf()
        AppMethodBeat.o(15091)
    }

    fun setBorderWidth(borderWidth: Float) {
        AppMethodBeat.i(15091)
        this.borderWidth = borderWidth
        updateStrokeWidth(borderWidth)
        invalidateSelf()
        AppMethodBeat.o(15091)
    }

    private fun updateStrokeWidth(strokeWidth: Float) {
        AppMethodBeat.i(15091)
        borderPaint.strokeWidth = strokeWidth
        clearPaint.strokeWidth = strokeWidth
        fillPaint.strokeWidth = strokeWidth
        AppMethodBeat.o(15091)
    }

    init {
        AppMethodBeat.i(15098)
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        borderPaint.style = Paint.Style.STROKE
        clearPaint.style = Paint.Style.STROKE
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        updateStrokeWidth(borderWidth)
        updateShaders()
        AppMethodBeat.o(15098)
    }

    /**
     * init calls this while bounds is still empty, giving zero-length gradients; onBoundsChange
     * calls it again with the real size.
     */
    private fun updateShaders() {
        AppMethodBeat.i(15092)
        fillPaint.shader = createGradient(bgColors, bgAngle)
        borderPaint.shader = createGradient(borderColors, borderAngle)
        AppMethodBeat.o(15092)
    }

    /**
     * Endpoints on a w×h box: HORIZONTAL and any unlisted value run (0,0) to (w,0), TOP_BOTTOM
     * (0,0) to (0,h), DIAGONAL (0,0) to (w,h). BOTTOM_TOP keeps endX at w, giving (0,h) to (w,0).
     * Null positions spread the colors evenly, and CLAMP extends the end colors past the
     * endpoints.
     */
    private fun createGradient(colors: IntArray, angle: Int): LinearGradient {
        AppMethodBeat.i(15093)
        var startX = 0f
        var endX = bounds.width()

        var startY = 0f
        var endY = 0f
        when (angle) {
            ANGLE_TOP_BOTTOM -> {
                startX = 0f
                endX = 0f
                endY = bounds.height()
            }
            ANGLE_DIAGONAL -> { // 斜角
                endY = bounds.height()
            }
            ANGLE_BOTTOM_TOP -> { // 底部朝上
                startY = bounds.height()
                endY = 0f
            }
        }
        val gradient = LinearGradient(
            startX,
            startY,
            endX,
            endY,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        AppMethodBeat.o(15093)
        return gradient
    }

    /**
     * Reports the current bounds size, so it is 0 until bounds are assigned.
     */
    override fun getIntrinsicWidth(): Int {
        AppMethodBeat.i(15094)
        val intrinsicWidth = bounds.width().toInt()
        AppMethodBeat.o(15094)
        return intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        AppMethodBeat.i(15094)
        val intrinsicHeight = bounds.height().toInt()
        AppMethodBeat.o(15094)
        return intrinsicHeight
    }

    override fun onBoundsChange(bounds: Rect) {
        AppMethodBeat.i(15095)
        super.onBoundsChange(bounds)
        // Only width and height are used afterwards, with origin zero, matching the translate in
        // draw.
        this@GradientBorderDrawable.bounds.set(bounds)
        updateShaders()
        AppMethodBeat.o(15095)
    }

    override fun draw(canvas: Canvas) {
        AppMethodBeat.i(15096)
        // Example: a borderWidth of 10 on 100×50 bounds gives strokeBounds (5, 5, 95, 45). A
        // 10-wide stroke centered on that outline covers exactly the outer 10 pixels, and the
        // FILL_AND_STROKE fill reaches the edge too.
        val halfWidth = borderWidth / 2f
        strokeBounds.set(halfWidth, halfWidth, bounds.width() - halfWidth, bounds.height() - halfWidth)
        // The layer confines the CLEAR xfermode to this drawable's own pixels. Without it, the
        // clear stroke would also erase canvas content already drawn beneath the border.
        val saved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(bounds, null)
        } else {
            @Suppress("DEPRECATION")
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
        }
        // Moves the origin to the bounds' corner so the zero-based strokeBounds and gradients land
        // in place; restoreToCount undoes this together with the layer.
        canvas.translate(bounds.left, bounds.top)
        canvas.drawRoundRect(strokeBounds, corner, corner, fillPaint)
        if (borderWidth > 0) {
            // clear the fill under the border before drawing the border itself
            canvas.drawRoundRect(strokeBounds, corner, corner, clearPaint)
            canvas.drawRoundRect(strokeBounds, corner, corner, borderPaint)
        }
        canvas.restoreToCount(saved)
        AppMethodBeat.o(15096)
    }

    /**
     * Paint alpha scales the shader colors, so fill and border fade together.
     */
    override fun setAlpha(alpha: Int) {
        AppMethodBeat.i(15097)
        fillPaint.alpha = alpha
        borderPaint.alpha = alpha
        clearPaint.alpha = alpha
        AppMethodBeat.o(15097)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        AppMethodBeat.i(15094)
        AppMethodBeat.o(15094)
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        const val ANGLE_HORIZONTAL = 1
        const val ANGLE_TOP_BOTTOM = 2
        const val ANGLE_BOTTOM_TOP = 4
        const val ANGLE_DIAGONAL = 3
        private const val DEFAULT_ANGLE = 0
        @JvmField
        val DEFAULT_COLORS: IntArray

        @JvmField
        val DEFAULT_BORDER_WIDTH: Float

        @JvmField
        val DEFAULT_CORNER: Float

        /**
         * These defaults are built once, and every instance using DEFAULT_COLORS shares the same
         * array.
         */
        init {
            AppMethodBeat.i(15092)
            DEFAULT_COLORS = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
            DEFAULT_BORDER_WIDTH = 5f.dpToPx()
            DEFAULT_CORNER = 10f.dpToPx()
            AppMethodBeat.o(15092)
        }
    }
}
