/*
 * Shrinks the view's measured height by the space left under the last line's descent, so the view
 * ends where the text's glyphs end. After the normal measure, onMeasure subtracts lastLineSpace.
 * The invalidateDrawable override sends frame updates from APNG, GIF and WebP drawables to a
 * posted full-view redraw.
 */
package com.ixrovio.live.pages.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.mivomex.common.view.animation.AnimateTextView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable

class LastLineNoSpaceTextView : AnimateTextView {
    constructor(context: Context):this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val rect = Rect()

    // Space left below the descent of the last line, or 0 when the layout does not fill the measured height
    private val lastLineSpace
        get() =
            (lineCount - 1).let {
                when {
                    // lineCount of 0 gives -1 here, so a view with no lines is not trimmed.
                    it < 0 -> 0
                    else -> layout.run {
                        // getLineBounds fills rect with the line's bounds and returns that line's
                        // baseline.
                        val baseline = this@LastLineNoSpaceTextView.getLineBounds(it, rect)
                        // Example: rect.bottom 120, baseline 100 and descent 8 trim 12 pixels.
                        // Before the first layout, height is still 0 and differs from
                        // measuredHeight, so nothing is trimmed.
                        if (measuredHeight != height) 0 else rect.bottom - (baseline + paint.fontMetricsInt.descent)
                    }
                }
            }


    override fun invalidateDrawable(drawable: Drawable) {
        when (drawable) {
            is APNGDrawable, is GifDrawable, is com.velvatra.animation.gif.GifDrawable, is WebPDrawable -> postInvalidate()
            else -> super.invalidateDrawable(drawable)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Must run after super.onMeasure, because lastLineSpace reads the measuredHeight and
        // layout that the call produces.
        setMeasuredDimension(measuredWidth, measuredHeight - lastLineSpace)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        super.scheduleDrawable(who, what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable?) {
            super.unscheduleDrawable(who)
    }

}
