/*
 * Draws a row of page dots for a RecyclerView pager, with one bitmap for the current page and
 * another for every other page. The bitmaps come from styled attributes in init or from
 * setDrawables. Each of these paths then calls updateBitmapSizes, so onMeasure and onDraw read
 * sizes that match the bitmaps. Resources that BitmapFactory cannot decode are rendered through
 * drawableToBitmap. The page count, current position and recyclerView come from BasePageIndicator.
 */
package com.mivomex.common.recyclerviewindicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.mivomex.common.R
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class DrawableIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePageIndicator(context, attrs, defStyleAttr) {
    /**
     * Pixel sizes copied from the bitmaps by updateBitmapSizes; they stay 0 until a bitmap is set.
     */
    var selectedWidth = 0
    var selectedHeight = 0
    var unselectedWidth = 0
    var unselectedHeight = 0
    var drawablePadding = 0
    var selectedBitmap: Bitmap? = null
    var unselectedBitmap: Bitmap? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableIndicator)
        // Spacing between dots, 4dp when the attribute is absent.
        drawablePadding = typedArray.getDimensionPixelSize(R.styleable.DrawableIndicator_drawablePadding, ScreenUtil.dpToPx(4f))
        val selectId = typedArray.getResourceId(R.styleable.DrawableIndicator_selectDrawable, R.drawable.common_select_indicator)
        val normalId = typedArray.getResourceId(R.styleable.DrawableIndicator_unSelectDrawable, R.drawable.common_normal_indicator)
        unselectedBitmap = BitmapFactory.decodeResource(resources, normalId)
        selectedBitmap = BitmapFactory.decodeResource(resources, selectId)
        // Non-bitmap drawables (e.g. shapes or vectors) cannot be decoded and are rendered instead
        if (unselectedBitmap == null) {
            unselectedBitmap = drawableToBitmap(normalId)
        }
        if (selectedBitmap == null) {
            selectedBitmap = drawableToBitmap(selectId)
        }
        updateBitmapSizes()
        // Recycled only after every attribute is read, because a recycled TypedArray throws on
        // further reads.
        typedArray.recycle()
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; createBitmap rejects a
     * zero or negative size, so a drawable with no intrinsic size (reported as -1) cannot be
     * converted.
     */
    fun drawableToBitmap(drawableId: Int): Bitmap {
        val drawable = ResourceUtils.getDrawable(drawableId)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Must run after every bitmap change; a null bitmap leaves its previous sizes in place.
     */
    fun updateBitmapSizes() {
        val bitmap1: Bitmap? = selectedBitmap
        if (bitmap1 != null) {
            selectedWidth = bitmap1.getWidth()
            selectedHeight = bitmap1.getHeight()
        }
        val bitmap2: Bitmap? = unselectedBitmap
        if (bitmap2 != null) {
            unselectedWidth = bitmap2.getWidth()
            unselectedHeight = bitmap2.getHeight()
        }
    }

    fun setDrawables(@DrawableRes drawableId: Int, @DrawableRes selectDrawableId: Int) {
        unselectedBitmap = drawableToBitmap(drawableId)
        selectedBitmap = drawableToBitmap(selectDrawableId)
        updateBitmapSizes()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (recyclerView == null) {
            return
        }
        val count = getPageCount()
        if (count == 0) {
            return
        }
        // A position past the end is moved to the last page, and this frame draws nothing.
        if (currentPosition >= count) {
            setCurrentItem(count - 1)
            return
        }
        // A single page draws no dots.
        if (count > 1) {
            val bitmap1: Bitmap = selectedBitmap ?: return
            val bitmap2: Bitmap = unselectedBitmap ?: return
            // Dots before the selected one step by unselectedWidth + padding, and later dots add
            // the extra width of the selected bitmap; with selectedWidth 20, unselectedWidth 10,
            // padding 4, count 3 and currentPosition 1, x is 0, 14 and 20 + 10 + 8 = 38.
            for (i in 1..count) {
                val b1: Bitmap
                val x: Int
                val y: Int
                if (i - 1 < currentPosition) {
                    b1 = bitmap2
                    x = (i - 1) * (unselectedWidth + drawablePadding)
                    // Each bitmap is centred vertically on its own height.
                    y = measuredHeight / 2 - unselectedHeight / 2
                } else if (i - 1 == currentPosition) {
                    b1 = bitmap1
                    x = (i - 1) * (unselectedWidth + drawablePadding)
                    y = measuredHeight / 2 - selectedHeight / 2
                } else {
                    // Items after the selected one are shifted by the selected bitmap's width
                    b1 = bitmap2
                    x = selectedWidth + (i - 2) * unselectedWidth + (i - 1) * drawablePadding
                    y = measuredHeight / 2 - unselectedHeight / 2
                }
                canvas.drawBitmap(b1, x.toFloat(), y.toFloat(), null)
            }
        }
    }

    /**
     * Width is one selected dot plus count - 1 unselected dots with their padding, so the example
     * above gives 20 + 14 * 2 = 48, where the last dot at 38 + 10 ends; height is the taller
     * bitmap, and the parent's measure specs are overridden.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
                selectedWidth + (unselectedWidth + drawablePadding) * (getPageCount() - 1),
                selectedHeight.coerceAtLeast(unselectedHeight)
        )
    }
}
