/*
 * Draws a bitmap that fills from the bottom up as progress rises. The bitmap is decoded from a
 * resource at construction, and that first bitmap's size becomes the view's measured size.
 * setProgress stores the value as a fraction and redraws. onDraw then draws only the bottom slice
 * of the bitmap that matches the fraction.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R

/**
 *Describe: 礼物连送动画
 *
 */
class GiftProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var progressBitmap: Bitmap
    /**
     * Fraction of the bitmap to show, from 0 to 1; setProgress divides the caller's 0-100 value by
     * 100.
     */
    private var progress = 0f
    private var bitmapWidth = 0
    private var bitmapHeight = 0

    init {
        AppMethodBeat.i(6277)
        progressBitmap = BitmapFactory.decodeResource(resources, R.drawable.live_two_gift_progress)
        bitmapWidth = progressBitmap.width
        bitmapHeight = progressBitmap.height
        AppMethodBeat.o(6277)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(6272)
        super.onDraw(canvas)
        drawProgress(canvas, progressBitmap, progress)
        AppMethodBeat.o(6272)
    }

    fun setProgressBitmap(bitmap: Bitmap) {
        AppMethodBeat.i(6273)
        this.progressBitmap = bitmap
        // Passing 1 stores 0.01, so only the bottom 1% of the new bitmap shows until the next
        // setProgress.
        setProgress(1F)
        AppMethodBeat.o(6273)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(6274)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //设置view的宽高
        setMeasuredDimension(bitmapWidth, bitmapHeight)
        AppMethodBeat.o(6274)
    }

    /**
     * 设置进度
     *
     * @param progress 0-100
     */
    fun setProgress(progress: Float) {
        AppMethodBeat.i(6275)
        this.progress = progress / 100
        invalidate()
        AppMethodBeat.o(6275)
    }

    private fun drawProgress(canvas: Canvas, progressBitmap: Bitmap, progress: Float) {
        AppMethodBeat.i(6276)
        try {
            // Input of zero, below zero or above 100 draws nothing, so the view appears empty.
            if (progress <= 0 || progress > 1) {
                AppMethodBeat.o(6276)
                return
            }
            val bitmapHeight = progressBitmap.height
            //截取的高度
            val cutHeight = (bitmapHeight * progress).toInt()
            // For a 200px-tall bitmap at 0.5, cutHeight is 100 and cutY is 100, so rows 100-199
            // are copied and drawn at y=100, matching their place in the full bitmap.
            val cutY = bitmapHeight - cutHeight
            if (progressBitmap.width <= 0 || cutHeight <= 0) {
                AppMethodBeat.o(6276)
                return
            }
            // A new bitmap is cut on every draw.
            val cutBitmap = Bitmap.createBitmap(progressBitmap, 0, cutY, progressBitmap.width, cutHeight, null, false)
            canvas.drawBitmap(cutBitmap, 0f, cutY.toFloat(), null)
        } catch (e: IllegalArgumentException) {
        }
        AppMethodBeat.o(6276)
    }
}
