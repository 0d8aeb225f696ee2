/*
 * Draws its text with a left-to-right color gradient. The start and end colors come from the
 * gt_start_color and gt_end_color XML attributes and default to 0, which is fully transparent. On
 * every draw a new LinearGradient is set as the text paint's shader before the superclass draws
 * the text.
 */
package com.ixrovio.lux.widget.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.velvatra.avenger.base.PatchDispatcher

class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @JvmField
    var startColor: Int = 0
    @JvmField
    var endColor: Int = 0

    init {
        AppMethodBeat.i(83810)
        var ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        startColor = ta.getColor(R.styleable.GradientTextView_gt_start_color, 0)
        endColor = ta.getColor(R.styleable.GradientTextView_gt_end_color, 0)
        ta.recycle()
        AppMethodBeat.o(83810)
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(canvas), this, false, 11849, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83807)
        val width = measuredWidth
        // The gradient runs from x 0 to the measured width at a constant y, so the color changes
        // only horizontally, and CLAMP holds the end colors past either edge.
        var shader = LinearGradient(0f, 0f, width.toFloat(), 0f,
                startColor,
                endColor,
                Shader.TileMode.CLAMP)
        val paint = paint
        paint?.shader = shader
        super.onDraw(canvas)
        AppMethodBeat.o(83807)
    }

}
