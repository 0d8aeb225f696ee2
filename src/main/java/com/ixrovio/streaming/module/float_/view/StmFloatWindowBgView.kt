/*
 * Draws the float window's pill background itself: a white rounded rectangle inset by fixed
 * padding, with a soft drop shadow underneath only while fully opaque. Its alpha property is
 * redirected, so animating "alpha" (as StmFloatWindowAnim does) changes only the fill paint and
 * the opacity field, and onDraw reads that field to decide whether to draw the shadow. resizeWidth
 * lets the animation code set the layout width directly.
 */
package com.ixrovio.streaming.module.float_.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import kotlin.math.roundToInt

class StmFloatWindowBgView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Shadow blur is 4dp with a 4dp downward offset and no horizontal offset.
     */
    private val shadowRadius = LuxScreenUtil.dp2px(context, 4f).toFloat()
    private var shadowDx = 0f
    private val shadowDy = LuxScreenUtil.dp2px(context, 4f).toFloat()
    private val cornerRadius = LuxScreenUtil.dp2px(context, 27f).toFloat()

    private val fillPaint = Paint()
    private val shadowPaint = Paint()
    private val bgRect = RectF()
    private val innerRect = RectF()

    private var paddingLeft = LuxScreenUtil.dip2px(6f)
    private var paddingTop = LuxScreenUtil.dip2px(6f)
    private var paddingRight = LuxScreenUtil.dip2px(6f)
    private var paddingBottom = LuxScreenUtil.dip2px(6f)

    private var opacity = 1f

    init {
        AppMethodBeat.i(68354)
        // A LinearLayout skips its own onDraw by default; this turns drawing on so the pill is
        // painted.
        setWillNotDraw(false)
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.WHITE

        shadowPaint.isAntiAlias = true
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.parseColor("#1a000000"))
        shadowPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        AppMethodBeat.o(68354)
    }

    fun resizeWidth(width: Float, isRequestLayout: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, isRequestLayout), this, false, 1040, 0).isSupported) {
            return
        }
        AppMethodBeat.i(68349)
        // Writes into the existing layoutParams, so the view must already have them; with
        // isRequestLayout false, the new width applies only when a layout is triggered elsewhere.
        layoutParams.width = width.toInt()
        if (isRequestLayout) {
            requestLayout()
        }
        AppMethodBeat.o(68349)
    }

    /**
     * Paired with setAlpha: the View's own alpha is never changed, so only the fill fades and
     * child views are not faded by it.
     */
    override fun getAlpha(): Float = opacity

    override fun setAlpha(alpha: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(alpha), this, false, 1040, 1).isSupported) {
            return
        }
        AppMethodBeat.i(68350)
        opacity = alpha
        // For example, 0.5 gives round(127.5) = 128 of 255.
        fillPaint.alpha = (alpha * 255).roundToInt()
        invalidate()
        AppMethodBeat.o(68350)
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(canvas), this, false, 1040, 2).isSupported) {
            return
        }
        AppMethodBeat.i(68353)
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = width.toFloat() - paddingRight
        val bottom = height.toFloat() - paddingBottom
        // The shadow is drawn only above 0.99, so at the 0.5 dim level the pill has no shadow.
        if (opacity > 0.99f) {
            // The shadow shape sits 1px inside the fill rectangle, so its edge is covered by the
            // fill drawn next.
            innerRect.set(left + 1f, top + 1f, right - 1f, bottom - 1f)
            canvas?.drawRoundRect(innerRect, cornerRadius, cornerRadius, shadowPaint)
        }
        bgRect.set(left, top, right, bottom)
        canvas?.drawRoundRect(bgRect, cornerRadius, cornerRadius, fillPaint)
        invalidate()
        AppMethodBeat.o(68353)
    }
}
