/*
 * Draws a ring progress indicator: a faint full circle as the track, an arc from the top sweeping
 * clockwise in proportion to progress, and the percentage as centred text. setProgress stores the
 * fraction and calls invalidate, so onDraw repaints from that one field. The colours and widths in
 * the companion object are shared by every instance, so changing a colour there affects all of
 * them at their next draw.
 */
package com.ixrovio.lego.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class XxqCircleProgressBar : View {

    /**
     * A fraction, not a percent: onDraw uses 360 * progress as the sweep and truncates progress *
     * 100 for the label, so 0.257 draws about 92.5 degrees and shows 25%.
     */
    private var progress = 0f
    private val paint = Paint()

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(47320);
        AppMethodBeat.o(47320);
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(47322);
        AppMethodBeat.o(47322);
    }

    override fun onDraw(canvas: Canvas) {
        // When dispatch reports isSupported, drawing is skipped, and this happens before
        // AppMethodBeat.i so the i/o pair stays balanced.
        if (PatchDispatcher.dispatch(arrayOf(canvas), this, false, 12477, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47317);
        super.onDraw(canvas)

        //控件中心
        val centerX = width / 2
        // Integer halves; the radius is width/2 minus half the progress stroke, so a 100 px wide
        // view with an 8 px stroke gives centerX 50 and radius 46.
        val centerY = height / 2

        //画笔宽度
        val strokeWidth: Float =
            progressStrokeWidth

        //圆的半径
        val radius: Int = (centerX - strokeWidth / 2).toInt()

        //背景圆环
        paint.color = Color.parseColor(trackColor)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = trackStrokeWidth
        paint.isAntiAlias = true
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), paint)

        //进度条
        paint.color = Color.parseColor(progressColor)
        paint.strokeWidth = progressStrokeWidth
        paint.strokeCap = Paint.Cap.ROUND

        //圆弧范围
        val left: Float = (centerX - radius).toFloat()
        val top: Float = (centerY - radius).toFloat()
        val right: Float = (centerX + radius).toFloat()
        val bottom: Float = (centerY + radius).toFloat()

        // The bounds match the track circle so the arc lies on it, starting at -90 degrees (12
        // o'clock); progress 0.25 ends at 3 o'clock, and false draws an open arc rather than a
        // wedge.
        canvas.drawArc(RectF(left, top, right, bottom), -90f, 360 * progress, false, paint)

        //提示文案，例如：50%
        paint.color = Color.parseColor(textColor)
        paint.textSize = LuxScreenUtil.dp2pxFloat(10f)
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        val fontMetrics: Paint.FontMetrics = paint.fontMetrics
        // fontMetrics.top is negative, so with top -12 and bottom 4, dist is -4 and the baseline
        // sits 4 px below the centre, which centres the glyphs vertically.
        val dist = fontMetrics.top / 2 + fontMetrics.bottom / 2
        val baseline =
                height / 2 - dist
        canvas.drawText(
                                ((progress * 100).toInt()
                                                        .toString())+"%",
                (width / 2).toFloat(),
                baseline,
                paint)
        AppMethodBeat.o(47317);
    }

    /**
     * 设置进度
     *
     * @param currentProgressPercent
     */
    fun setProgress(currentProgressPercent: Float) {
        if (PatchDispatcher.dispatch(arrayOf(currentProgressPercent), this, false, 12477, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47318);
        // The early exit also calls AppMethodBeat.o so every i has its o; values are not clamped,
        // so 1.5 shows 150%.
        if (progress == currentProgressPercent) {
            AppMethodBeat.o(47318);
            return
        }
        progress = currentProgressPercent
        invalidate()
        AppMethodBeat.o(47318);
    }

    companion object {

        //已加载部分圆环颜色
        var progressColor = "#FFFFFF"

        //圆环背景颜色
        var trackColor = "#80FFFFFF"

        //圆环内文字颜色
        var textColor = "#FFFFFF"

        val trackStrokeWidth: Float =
            LuxScreenUtil.dp2pxFloat(4f)
        val progressStrokeWidth: Float =
            LuxScreenUtil.dp2pxFloat(4f)
    }
}
