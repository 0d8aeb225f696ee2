/*
 * Scales an image to cover the whole content area of the view, cropping what doesn't fit, by
 * rebuilding the image matrix on every measure pass. The scaleStyle attribute is read once at
 * construction and picks the visible part: 0 keeps the top-left area and 1 keeps the bottom-left
 * area.
 */
package com.ixrovio.live.pages.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView

class CropYppImageView constructor(context: Context, attrs: AttributeSet?) : YppImageView(context, attrs) {
    private val cropRect: RectF = RectF()
    private val viewRect: RectF = RectF()
    private var scaleStyle: Int

    companion object {

    }

    init {
        // MATRIX is required, since ImageView draws with the image matrix only in this scale type.
        scaleType = ImageView.ScaleType.MATRIX
        context.obtainStyledAttributes(attrs, R.styleable.CropYppImageView).apply {
            scaleStyle = getInt(R.styleable.CropYppImageView_scaleStyle, 0)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(103714); //com.ixrovio.live.pages.view.CropYppImageView.onMeasure (II)V
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        drawable ?: kotlin.run {
            AppMethodBeat.o(103714); //com.ixrovio.live.pages.view.CropYppImageView.onMeasure (II)V
            return
        }
        val matrix = imageMatrix
        val dwidth: Int = measuredWidth - paddingLeft - paddingRight
        val dheight: Int = measuredHeight - paddingTop - paddingBottom
        val intrinsicWidth: Int = drawable.intrinsicWidth
        val intrinsicHeight: Int = drawable.intrinsicHeight
        var scale: Float

        // The cross-multiplied aspect test picks the larger scale, so both sides are covered. For
        // example, a 200x100 image in a 100x100 area gives 20000 > 10000, so scale is 100/100 = 1
        // and the width overflows by 100.
        scale = if (intrinsicWidth * dheight > intrinsicHeight * dwidth) {
            dheight.toFloat() / intrinsicHeight.toFloat()
        } else {
            dwidth.toFloat() / intrinsicWidth.toFloat()
        }

        if (scaleStyle == 0) {
            matrix.setScale(scale, scale)
        } else if (scaleStyle == 1) {
            // Source rows from intrinsicHeight minus dheight/scale down to the bottom are mapped
            // onto the view. For example, a 100x200 image in a 100x100 area has scale 1 and shows
            // rows 100 to 200.
            val matrixOffsetY = intrinsicHeight - (dheight / scale)
            cropRect.set(0f, matrixOffsetY, dwidth / scale, intrinsicHeight.toFloat())
            viewRect.set(0f, 0f, dwidth.toFloat(), dheight.toFloat())
            matrix.setRectToRect(cropRect, viewRect, Matrix.ScaleToFit.FILL)
            imageMatrix = matrix
        }
        imageMatrix = matrix
        AppMethodBeat.o(103714); //com.ixrovio.live.pages.view.CropYppImageView.onMeasure (II)V
    }
}
