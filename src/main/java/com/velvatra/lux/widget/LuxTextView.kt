package com.velvatra.lux.widget

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.applyLuxTextStyle
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

open class LuxTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object

    private var multiLineChanged = false

    //是否多行
    var multiLine = false
    private var textSizeChanged = false

    var lineSpaceSpan: LuxInnerLineSpaceSpan? = null
    var lineSpaceHeight = 0

    init {
        applyLuxTextStyle()

        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines), defStyleAttr, 0)
        // A value of -1 marks an absent attribute. maxLines then takes precedence over lines, and
        // with neither set the view goes through setLines(1).
        val maxLines = typedArray.getInt(0, -1)
        typedArray.recycle()

        val typedArrayLine = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.lines), defStyleAttr, 0)
        val lines = typedArrayLine.getInt(0, -1)
        typedArrayLine.recycle()
        when {
            maxLines != -1 -> {
                multiLine = maxLines != 1
            }

            lines != -1 -> {
                multiLine = lines != 1
            }
            else -> setLines(1)
        }
    }

    /**
     * Text size in dp: for example, 42px at density 3 gives 14.
     */
    @get:JvmName("getLuxScaledTextSize")
    private val scaledTextSize: Float
        get() = getTextSize() / getPaint().density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!multiLine) {
            // For example, 14 × 1.424 = 19.936 rounds to 20 and is then converted to pixels; the
            // parent's height spec is ignored.
            val height = LuxScreenUtil.dp2px((scaledTextSize * 1.424f).roundToInt())
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setLines(lines: Int) {
        multiLineChanged = multiLine != (lines != 1)
        multiLine = lines != 1
        // Zero is handed to setMaxLines, which treats it as no limit, and it counts as multi-line.
        if (lines == 0) {
            setMaxLines(lines)
        } else {
            super.setLines(lines)
        }
        if (multiLineChanged && !text.isNullOrEmpty()) {
            // Re-assigning the text runs setText again, so the span is added or removed for the
            // new mode.
            text = text
        }
    }

    override fun setMaxLines(maxLines: Int) {
        multiLineChanged = multiLine != (maxLines != 1)
        multiLine = maxLines != 1
        super.setMaxLines(if (maxLines == 0) Integer.MAX_VALUE else maxLines)
        if (multiLineChanged && !text.isNullOrEmpty()) {
            text = text
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!text.isNullOrEmpty()) {
            if (!multiLine) {
                // Strips any LuxInnerLineSpaceSpan, such as one left on text re-assigned after
                // switching to single line, and forgets the cached span.
                if (text is Spanned) {
                    val spans = text.getSpans(0, text.length, LuxInnerLineSpaceSpan::class.java)
                    if (!spans.isNullOrEmpty()) {
                        //单行清楚之前的 Span
                        val spans = text.getSpans(0, text.length, LuxInnerLineSpaceSpan::class.java)
                        val builder = SpannableStringBuilder(text)
                        spans.forEach { builder.removeSpan(it) }
                        //清楚存储的 Span
                        lineSpaceSpan = null
                        super.setText(builder, type)
                    } else {
                        super.setText(text, type)
                    }
                } else {
                    super.setText(text, type)
                }
            } else {
                // Line height in dp, for example 14 × 1.5 = 21; it is converted to pixels only
                // when the span is built.
                val height = (1.5f * scaledTextSize).roundToInt()
                // Keeps the text as is when it is a SpannedString still holding the cached span at
                // this height; getSpanStart returns -1 once that span is detached.
                if (text is SpannedString && lineSpaceHeight == height && lineSpaceSpan != null && text.getSpanStart(lineSpaceSpan) >= 0) {
                    super.setText(text, type)
                } else {
                    this.lineSpaceHeight = height
                    lineSpaceSpan = LuxInnerLineSpaceSpan(LuxScreenUtil.dp2px(this.lineSpaceHeight))

                    val spanText = SpannableStringBuilder(text)
                    spanText.getSpans(0, spanText.length, LuxInnerLineSpaceSpan::class.java)?.forEach {
                        spanText.removeSpan(it)
                    }
                    spanText.setSpan(lineSpaceSpan, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    super.setText(spanText, type)
                }
            }
        } else {
            super.setText(text, type)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        val oldSize = getTextSize()
        // Compares in pixels, with the new size converted by the display metrics; for example,
        // 14sp at density 3 and font scale 1 gives 42.
        textSizeChanged = oldSize != TypedValue.applyDimension(unit, size, resources.displayMetrics)
        super.setTextSize(unit, size)
        if (textSizeChanged && !text.isNullOrEmpty()) {
            text = text
        }
    }

    class LuxInnerLineSpaceSpan(height: Int) : LineHeightSpan {
        val height = height
        override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
            // Ascent is negative, so this is the natural line height; a zero or negative value
            // leaves the metrics unchanged.
            val originallHeight = fm.descent - fm.ascent
            if (originallHeight <= 0) {
                return
            }

            // Scales bottom, then makes descent equal bottom and top and ascent sit exactly height
            // px above it. For example, ascent -30, descent 10, bottom 12 and height 63 give a
            // ratio of 1.575, bottom and descent of 19, and top and ascent of -44.
            val radio = this.height * 1.0f / originallHeight
            fm.bottom = (fm.bottom * radio).roundToInt()
            fm.descent = fm.bottom
            fm.top = fm.descent - this.height
            fm.ascent = fm.top
        }
    }
}
