package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.ScreenUtil

/**
 * 中间带文字的progressBar
 *
 */
class ProgressBarWithTxt @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    /**
     * Text paint
     */
    private var paint: Paint? = null

    private var label: String? = null
    private val textBounds: Rect = Rect()


    init {
        AppMethodBeat.i(15200);
        initPaint()
        AppMethodBeat.o(15200);
    }

    /**
     * Init paint
     */
    private fun initPaint() {
        AppMethodBeat.i(15195);
        paint = Paint()
        paint!!.color = Color.WHITE
        AppMethodBeat.o(15195);
    }


    /**
     * On draw
     *
     * @param canvas
     */
    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(15196);
        super.onDraw(canvas)
        if (paint == null || TextUtils.isEmpty(label)) {
            AppMethodBeat.o(15196);
            return
        }
        paint!!.getTextBounds(label, 0, label!!.length, textBounds)
        // Subtracting the bounds centre, not half the width, also cancels any offset of the glyph
        // box from the origin, so the text sits centred both ways.
        val x = width / 2 - textBounds.centerX()
        // centerY of text bounds is negative since glyphs rise above the baseline, so the baseline
        // lands below the middle.
        val y = height / 2 - textBounds.centerY()
        canvas.drawText(label!!, x.toFloat(), y.toFloat(), paint!!)
        AppMethodBeat.o(15196);
    }

    /**
     * Set text of progress bar
     *
     * @param str String to display
     */
    fun setPbTxt(str: String) {
        AppMethodBeat.i(15197);
        label = str
        postInvalidate()
        AppMethodBeat.o(15197);
    }

    /**
     * Set progress of label（progress now/progress total)
     *
     * @param progress Progress you want to display in the center,later, you'll see percent % will be add auto after.
     */
    fun setPbTxt(progress: Int) {
        AppMethodBeat.i(15198);
        // Integer percentage of max, for example 30 of 120 gives "25%". No invalidate is posted,
        // so the label shows on the next redraw, and a max of 0 would divide by zero.
        label = "${progress * 100 / max}%"
        AppMethodBeat.o(15198);
    }

    /**
     * Set text size of progress bar
     *
     * @param textSize Size you want it to be
     */
    fun setPbTxtSize(textSize: Float) {
        AppMethodBeat.i(15199);
        // The size given is converted through ScreenUtil before being applied to the paint.
        paint!!.textSize = ScreenUtil.dp2px(context, textSize).toFloat()
        postInvalidate()
        AppMethodBeat.o(15199);
    }

    /**
     * Set text color of progress bar
     *
     * @param color Color id you want it to be
     */
    fun setPbTxtColor(@ColorRes color: Int) {
        AppMethodBeat.i(15198);
        paint!!.color = resources.getColor(color)
        postInvalidate()
        AppMethodBeat.o(15198);
    }
}
