/*
 * Each setter stores its value in the builder's mutable fields and returns the same builder, so
 * calls chain. build() then copies those fields into a new GradientDrawable. Nothing is reset
 * after build, so settings carry over to later builds. Gradient colours take precedence over the
 * solid colour.
 */
package com.velvatra.lux.utils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 * Builds a GradientDrawable: a solid or gradient fill, a stroke and rounded corners.
 * Corners are picked by a mask, one bit a corner (1 top left, 2 top right, 4 bottom right,
 * 8 bottom left; 255 all), or by index (0 top left, 1 top right, 2 bottom right, 3 bottom left).
 */
class LuxShapeBuilder {

    private var shapeType = GradientDrawable.RECTANGLE
    /**
     * Null means no solid fill was asked for.
     */
    private var solidColor: Int? = null
    private var gradientColors: IntArray? = null
    private var orientation = GradientDrawable.Orientation.TOP_BOTTOM
    /**
     * A width of 0 means build adds no stroke; strokeColor defaults to 0.
     */
    private var strokeWidth = 0
    private var strokeColor = 0
    /**
     * One radius per corner, indexed as in the class comment; build expands each into an x and a y
     * value.
     */
    private val radii = FloatArray(4)

    /**
     * GradientDrawable.RECTANGLE (0), OVAL (1), LINE (2) or RING (3).
     */
    fun shapeType(type: Int): LuxShapeBuilder = apply { shapeType = type }

    fun solid(@ColorInt color: Int): LuxShapeBuilder = apply { solidColor = color }

    fun solidColor(@ColorInt color: Int): LuxShapeBuilder = solid(color)

    fun setSolidColor(@ColorInt color: Int): LuxShapeBuilder = solid(color)

    /**
     * A solid fill with all four corners rounded.
     */
    fun setSolid(@ColorInt color: Int, radius: Float): LuxShapeBuilder = solid(color).corners(255, radius)

    /**
     * The array is stored by reference, so changes the caller makes to it before build show up in
     * the drawable.
     */
    fun gradientColors(colors: IntArray): LuxShapeBuilder = apply { gradientColors = colors }

    fun gradientColors(@ColorInt start: Int, @ColorInt end: Int): LuxShapeBuilder = gradientColors(intArrayOf(start, end))

    fun colors(colors: IntArray): LuxShapeBuilder = gradientColors(colors)

    fun gradientOrientation(orientation: GradientDrawable.Orientation): LuxShapeBuilder = apply { this.orientation = orientation }

    fun orientation(orientation: GradientDrawable.Orientation): LuxShapeBuilder = gradientOrientation(orientation)

    fun stroke(width: Int, @ColorInt color: Int): LuxShapeBuilder = apply {
        strokeWidth = width
        strokeColor = color
    }

    fun setStroke(width: Int, @ColorInt color: Int): LuxShapeBuilder = stroke(width, color)

    /**
     * Because mask has a default but radius does not, the default is used only with a named
     * radius, as in corners(radius = 8f). Only bits 0 to 3 are read, so 255 acts like 15, and mask
     * 5 rounds the top left and bottom right corners. Corners outside the mask keep earlier radii.
     */
    fun corners(mask: Int = 255, radius: Float): LuxShapeBuilder = apply {
        for (i in 0..3) {
            if (mask and (1 shl i) != 0) {
                radii[i] = radius
            }
        }
    }

    fun corners(mask: Int = 255, radius: Int): LuxShapeBuilder = corners(mask, radius.toFloat())

    fun setCorners(mask: Int, radius: Int): LuxShapeBuilder = corners(mask, radius.toFloat())

    fun cornerRadius(mask: Int = 255, radius: Float): LuxShapeBuilder = corners(mask, radius)

    fun cornerRadius(radius: Float): LuxShapeBuilder = corners(255, radius)

    fun cornerRadius(mask: Int, radius: Int): LuxShapeBuilder = corners(mask, radius)

    /**
     * An index outside 0 to 3 is ignored without error.
     */
    fun corner(index: Int, radius: Float): LuxShapeBuilder = apply {
        if (index in 0..3) {
            radii[index] = radius
        }
    }

    fun corner(index: Int, radius: Int): LuxShapeBuilder = corner(index, radius.toFloat())

    /**
     * Unlike the two-argument corner, this rounds all four corners.
     */
    fun corner(borderRadius: Int): LuxShapeBuilder = corners(255, borderRadius.toFloat())

    fun setCornerRadius(index: Int, radius: Float): LuxShapeBuilder = corner(index, radius)

    fun build(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = shapeType
        val colors = gradientColors
        // Two or more colours make a gradient, and solidColor is then ignored.
        if (colors != null && colors.size >= 2) {
            drawable.orientation = orientation
            drawable.colors = colors
        } else if (colors != null && colors.size == 1) {
            // A single gradient colour acts as a solid fill.
            drawable.setColor(colors[0])
        } else {
            // With neither gradient colours nor a solid colour, no fill colour is set.
            solidColor?.let { drawable.setColor(it) }
        }
        // A zero or negative width leaves the stroke off.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }
        // Each corner gets equal x and y radii, ordered top left, top right, bottom right, bottom
        // left.
        drawable.cornerRadii = floatArrayOf(
            radii[0], radii[0], radii[1], radii[1],
            radii[2], radii[2], radii[3], radii[3]
        )
        return drawable
    }
}
