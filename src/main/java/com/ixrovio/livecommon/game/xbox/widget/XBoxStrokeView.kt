/*
 * Draws a string with an outline: each line is drawn once as a stroke in strokeColor, then again
 * as a fill in textColor on top. paint holds the drawing settings and is the source of truth for
 * size and typeface. updatePaint copies those settings into textPaint, which only feeds the
 * StaticLayout that decides line breaks and baselines. onMeasure and onSizeChanged rebuild that
 * layout for the width available, while onDraw only reads it and draws nothing while it is null.
 * Setters that change size, typeface, text or stroke width request a new layout, and the colour
 * setters only redraw.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Comment：描边文字
 */
class XBoxStrokeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Shown when the XML attribute gives no text; only a non-null attribute value replaces it.
     */
    private var text: String = "666"
    /**
     * Read from XML as pixels with a fallback of 2, but setTextStrokeWidth sets it through dpToPx.
     * Measurement reserves this width on each side of the text.
     */
    private var strokeWidth = 0                           // 描边宽度
    /**
     * Only copied into paint in init; setTextSize writes paint.textSize directly and leaves this
     * field unchanged.
     */
    private var textSize = 0                              // 字体大小
    private var strokeColor: Int = Color.BLACK            // 默认的描边颜色
    private var textColor: Int = Color.WHITE              // 默认的字体颜色

    /**
     * Line breaking result, rebuilt by createLayout; null when there is no width or the text is
     * empty.
     */
    private var layout: StaticLayout? = null

    private val paint = Paint()                           // 画笔
    /**
     * Mirrors paint's size, typeface and anti-alias flag and is used only to build the
     * StaticLayout, so its style stays at the default.
     */
    private val textPaint: TextPaint = TextPaint()

    init {
        AppMethodBeat.i(33905);
        val ta = context.obtainStyledAttributes(attrs, R.styleable.xbox_StrokeView)
        ta.getString(R.styleable.xbox_StrokeView_xbox_w_stroke_text)?.run { text = this }
        strokeColor =
            ta.getColor(R.styleable.xbox_StrokeView_xbox_w_stroke_color, Color.BLACK)
        // The fallback values 2 and 14 are used as raw pixels.
        strokeWidth =
            ta.getDimensionPixelSize(R.styleable.xbox_StrokeView_xbox_w_stroke_size, 2)
        textColor = ta.getColor(R.styleable.xbox_StrokeView_xbox_w_stroke_textColor, Color.WHITE)
        textSize = ta.getDimensionPixelSize(R.styleable.xbox_StrokeView_xbox_w_stroke_textSize, 14)
        ta.recycle()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // Centre alignment lets onDraw draw each line at x = 0 after translating the canvas to the
        // horizontal centre.
        paint.textAlign = Paint.Align.CENTER
        paint.strokeJoin = Paint.Join.ROUND
        paint.textSize = textSize.toFloat()
        paint.isDither = true
        // Must run after the paint setup so textPaint starts with the same text size.
        updatePaint()
        AppMethodBeat.o(33905);
    }

    /**
     * Builds centred lines with a spacing multiplier of 1 and no extra spacing; text wider than
     * availableWidth wraps onto more lines.
     */
    private fun createLayout(availableWidth: Int) {
        AppMethodBeat.i(33895);
        if (availableWidth > 0 && !TextUtils.isEmpty(text)) {
            layout = StaticLayout(
                text, textPaint, availableWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false
            )
        } else {
            layout = null
        }
        AppMethodBeat.o(33895);
    }

    /**
     * Called after every change to paint's size or typeface and before each measure, so line
     * breaks are computed with the same font used for drawing.
     */
    fun updatePaint() {
        AppMethodBeat.i(33894);
        textPaint.textSize = paint.textSize
        textPaint.typeface = paint.typeface
        textPaint.isAntiAlias = paint.isAntiAlias
        AppMethodBeat.o(33894);
    }

    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(33904);
        super.onDraw(canvas)
        if (this.layout == null) {
            AppMethodBeat.o(33904);
            return
        }
        if (canvas == null) {
            AppMethodBeat.o(33904);
            return
        }
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom

        val totalWidth = width - paddingLeft - paddingRight
        val totalHeight = height - paddingTop - paddingBottom

        val centerX = paddingLeft + totalWidth / 2f
        // Centres the whole text block vertically. For example, a height of 60 with no padding and
        // a 40 px layout gives an offset of 10, and each line's baseline is then added from the
        // layout.
        val centerY = paddingTop + (totalHeight - this.layout!!.height) / 2f

        canvas.save()
        canvas.translate(centerX, centerY)

        // The layout only supplies line ranges and baselines. The glyphs are drawn with paint,
        // whose centre alignment places each line around x = 0.
        for (i in 0 until layout!!.lineCount) {
            val lineStart = layout!!.getLineStart(i)
            val lineEnd = layout!!.getLineEnd(i)
            val lineText = text.substring(lineStart, lineEnd)
            val lineBaseline = layout!!.getLineBaseline(i).toFloat()

            // The stroke pass comes first, so the fill pass on top covers the inner half of the
            // outline and only the outer part stays visible.
            paint.style = Paint.Style.STROKE
            paint.color = strokeColor
            paint.strokeWidth = strokeWidth.toFloat()

            canvas.drawText(lineText, 0f, lineBaseline, paint)

            // Leaves paint in fill mode after each line.
            paint.style = Paint.Style.FILL
            paint.color = textColor
            paint.strokeWidth = 0f

            canvas.drawText(lineText, 0f, lineBaseline, paint)
        }
        canvas.restore()
        AppMethodBeat.o(33904);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(33902);
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)

        updatePaint()

        val paddingWidth = paddingLeft + paddingRight
        val paddingHeight = paddingTop + paddingBottom

        // An UNSPECIFIED width means no limit; subtracting padding from Int.MAX_VALUE cannot
        // overflow.
        var contentWidth = if (widthSpecMode == View.MeasureSpec.AT_MOST || widthSpecMode == View.MeasureSpec.EXACTLY) {
             widthSpecSize
        } else {
             Int.MAX_VALUE
        }

        contentWidth -= paddingWidth
        contentWidth -= strokeWidth * 2
        // For example, AT_MOST 300 with 10 px padding on each side and a stroke of 2 leaves 300 -
        // 20 - 4 = 276.
        contentWidth = contentWidth.coerceAtLeast(1)
        val textWidth = if (text.isEmpty()) 0 else kotlin.math.ceil(paint.measureText(text)).toInt()

        // Text that fits gets a layout exactly its own width, so the view wraps tightly. Longer
        // text gets the full content width and wraps. Empty text leaves layout null.
        createLayout(if (textWidth <= contentWidth) { if (textWidth > 0) textWidth else contentWidth } else contentWidth)

        var width: Int
        val height: Int
        if (this.layout != null) {
            // Continuing the example, text 120 px wide gives 120 + 4 = 124, plus 20 for padding is
            // 144, which AT_MOST keeps because it is under 300.
            width = this.layout!!.width + strokeWidth * 2
            val temp = this.layout!!.height
            height = temp + strokeWidth * 2
        } else {
            width = textWidth + strokeWidth * 2
            // Without a layout, the height is one line of the font. Ascent is negative, so this
            // gives the full line height.
            val temp = (paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt()
            height = temp + strokeWidth * 2
        }

        width += paddingWidth
        val resetHeight = height + paddingHeight


        val widthIsWrapContent = layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
        val heightIsWrapContent = layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
        // Only an EXACTLY spec from a layout param that is not wrap_content is kept unchanged. The
        // other cases use the content size, capped by the spec size where one is given.
        when {
            widthSpecMode == View.MeasureSpec.EXACTLY && !widthIsWrapContent -> {
                // Keep current measure.
            }
            widthSpecMode == View.MeasureSpec.EXACTLY && widthIsWrapContent -> {
                widthSpecSize = width.coerceAtMost(widthSpecSize)
            }
            widthSpecMode == View.MeasureSpec.AT_MOST -> {
                widthSpecSize = width.coerceAtMost(widthSpecSize)
            }
            else -> {
                widthSpecSize = width
            }
        }

        when {
            heightSpecMode == View.MeasureSpec.EXACTLY && !heightIsWrapContent -> {
                // Keep current measure.
            }
            heightSpecMode == View.MeasureSpec.EXACTLY && heightIsWrapContent -> {
                heightSpecSize = resetHeight.coerceAtMost(heightSpecSize)
            }
            heightSpecMode == View.MeasureSpec.AT_MOST -> {
                heightSpecSize = resetHeight.coerceAtMost(heightSpecSize)
            }
            else -> {
                heightSpecSize = resetHeight
            }
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize)
        AppMethodBeat.o(33902);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(33903);
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilds the layout for the final width, which may be wider than the text width chosen
        // in onMeasure; the lines stay centred either way. For example, w = 144 with the padding
        // and stroke above gives 120.
        var contentWidth = w
        contentWidth -= paddingLeft
        contentWidth -= paddingRight
        contentWidth -= strokeWidth * 2
        if (contentWidth < 1) contentWidth = 1
        createLayout(contentWidth)
        AppMethodBeat.o(33903);
    }

    /** 设置文字颜色  */
    fun setTextColor(@ColorInt color: Int) {
        AppMethodBeat.i(33898);
        // Colour does not affect layout, so only a redraw is needed.
        textColor = color
        invalidate()
        AppMethodBeat.o(33898);
    }

    /** 设置文字内容  */
    fun setTextContent(str: String?) {
        AppMethodBeat.i(33896);
        // The same text skips relayout. A null value is stored as an empty string, which draws
        // nothing.
        if (TextUtils.equals(str, text)) {
            AppMethodBeat.o(33896);
            return
        }
        text = str ?: ""
        requestLayout()
        invalidate()
        AppMethodBeat.o(33896);
    }
    /** 设置字体类型  */
    fun setTextFontType(tf: Typeface?) {
        AppMethodBeat.i(33901);
        // updatePaint copies the typeface so line breaks match, and requestLayout re-runs
        // onMeasure with it.
        paint.typeface = tf
        updatePaint()
        requestLayout()
        invalidate()
        AppMethodBeat.o(33901);
    }

    /** 设置文字大小  */
    fun setTextSize(value: Float) {
        AppMethodBeat.i(33897);
        // Unlike the XML attribute, which is read as pixels, this value goes through
        // LuxScreenUtil.dpToPx. The textSize field is not updated.
        paint.textSize = LuxScreenUtil.dpToPx(value).toFloat()
        updatePaint()
        requestLayout()
        invalidate()
        AppMethodBeat.o(33897);
    }

    /** 设置文字描边颜色  */
    fun setTextStrokeColor(@ColorInt color: Int) {
        AppMethodBeat.i(33899);
        strokeColor = color
        invalidate()
        AppMethodBeat.o(33899);
    }

    /** 设置文字描边宽度  */
    fun setTextStrokeWidth(value: Int) {
        AppMethodBeat.i(33900);
        // Stroke width only matters for sizing and the stroke pass in onDraw, so textPaint needs
        // no update here.
        strokeWidth = LuxScreenUtil.dpToPx(value.toFloat())
        requestLayout()
        invalidate()
        AppMethodBeat.o(33900);
    }
}
