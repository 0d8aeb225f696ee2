/*
 * Image view that clips its drawing to its own bounds with the top two corners rounded at 16dp and
 * the bottom corners square. The radii are computed once at construction, and onDraw rebuilds the
 * clip path from the current size before the image draws.
 */
package com.velvatra.sona.component.internel.game.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.ScreenUtil

class TopRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(73250);
    }

    // Only the top-left and top-right corners are rounded.
    private val cornerRadii: FloatArray = floatArrayOf(ScreenUtil.dp2px(16F).toFloat(), ScreenUtil.dp2px(16F).toFloat(), ScreenUtil.dp2px(16F).toFloat(), ScreenUtil.dp2px(16F).toFloat(), 0f, 0f, 0f, 0f)

    /**
     * Reused across draws so that no Path is allocated per frame; it is reset before each use.
     */
    private val clipPath = Path()

    init {
        AppMethodBeat.o(73250);
    }

    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(73248);
        val width = width
        val height = height
        clipPath.reset()
        // addRoundRect reads the eight radii as x/y pairs clockwise from top-left, so the first
        // four values round the top corners.
        clipPath.addRoundRect(RectF(0F, 0F, width.toFloat(), height.toFloat()), cornerRadii, Path.Direction.CW)
        // The clip must be applied before super.onDraw or the image would draw unclipped; a null
        // canvas skips clipping.
        canvas?.clipPath(clipPath)

        super.onDraw(canvas)

        AppMethodBeat.o(73248);
    }
}
