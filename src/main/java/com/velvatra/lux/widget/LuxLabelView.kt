/*
 * Shows text as a centered, rounded label whose background is one shared GradientDrawable,
 * shapeDrawable. Init reads radius, stroke, text size, horizontal padding and an optional
 * background color from the LuxLabelView attributes, falling back to dp and resource defaults.
 * Whichever of setBackgroundColor and setStroke runs first creates the drawable and installs it.
 * Later calls, and setRadius, change that same drawable. Height is forced to 14dp unless the
 * parent measures it EXACTLY.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.velvatra.lux.R
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxInt
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resDimension
import kotlin.jvm.JvmOverloads

class LuxLabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Assigning this field directly affects only a drawable built afterwards, while setRadius also
     * updates an existing shapeDrawable.
     */
    @JvmField
    var radius: Float = 0f
    private val androidNamespace = "http://schemas.android.com/apk/res/android"
    var shapeDrawable: GradientDrawable? = null

    init {
        gravity = Gravity.CENTER
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LuxLabelView, defStyleAttr, 0)
        // Read before setBackgroundColor and setStroke run below, because building the drawable
        // takes its corners from radius.
        radius = typedArray.getDimension(R.styleable.LuxLabelView_lux_radius, 2f.dpToPx())

        val strokeWidth = typedArray.getDimension(R.styleable.LuxLabelView_lux_strokeWidth, 0.5f.dpToPx())
        val strokeColor = typedArray.getColor(R.styleable.LuxLabelView_lux_strokeColor, resColor(R.color.lux_c20_30))
        val textSize = typedArray.getDimension(R.styleable.LuxLabelView_android_textSize, resDimension(R.dimen.lux_f10))

        val paddingStart = typedArray.getDimension(R.styleable.LuxLabelView_android_paddingStart, 2f.dpToPx())
        val paddingEnd = typedArray.getDimension(R.styleable.LuxLabelView_android_paddingEnd, 2f.dpToPx())

        // With the attribute present, the drawable is created here with a fill, and setStroke then
        // only adds the stroke to it.
        if (typedArray.hasValue(R.styleable.LuxLabelView_lux_backgroundColor)) {
            setBackgroundColor(typedArray.getColor(R.styleable.LuxLabelView_lux_backgroundColor, 0))
        }

        typedArray.recycle()

        // Reads the raw XML attribute, so only a textColor written on the tag itself prevents the
        // lux_c20 default; a color from a style does not.
        if (TextUtils.isEmpty(attrs?.getAttributeValue(androidNamespace, "textColor"))) {
            setTextColor(resColor(R.color.lux_c20))
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        setPadding(paddingStart.toInt(), paddingTop, paddingEnd.toInt(), paddingBottom)
        setStroke(strokeWidth, strokeColor)
    }

    fun setStroke(strokeWidth: Float, @ColorInt strokeColor: Int) {
        if (shapeDrawable == null) {
            shapeDrawable = LuxShapeBuilder().corners(255, radius).stroke(strokeWidth.toInt(), strokeColor).build()
            // An existing background, such as one set in XML, is kept beneath the shape in a
            // LayerDrawable; otherwise the shape becomes the whole background.
            background = background?.run {
                LayerDrawable(arrayOf(background, shapeDrawable))
            } ?: shapeDrawable
        } else {
            shapeDrawable?.setStroke(strokeWidth.toInt(), strokeColor)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // For example, wrap_content arrives as AT_MOST and becomes exactly 14dp; the width
            // spec passes through unchanged.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(14f.dpToPxInt(), MeasureSpec.EXACTLY))
        }
    }

    override fun setBackgroundColor(color: Int) {
        if (shapeDrawable == null) {
            shapeDrawable = LuxShapeBuilder().solidColor(color).corners(255, radius).build()
            background = background?.run {
                LayerDrawable(arrayOf(background, shapeDrawable))
            } ?: shapeDrawable
        } else {
            shapeDrawable?.setColor(color)
            invalidate()
        }
    }

    fun setRadius(radius: Float) {
        if (this.radius == radius) return
        this.radius = radius
        shapeDrawable?.cornerRadius = radius
        invalidate()
    }
}
