/*
 * Draws a bitmap and hides the part of it that lies right of a progress point, so the visible
 * strip grows from the left as progress rises. setProgressBitmap must run first: it stores the
 * bitmap and its size and sets progressRect to cover the whole bitmap. setProgress and
 * resetProgress move only the rect's left edge and request a redraw. onDraw paints the bitmap into
 * an offscreen layer and then erases progressRect from that layer.
 */
package com.ixrovio.live.liveroom.giftcontainer.smilereward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class SmileProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //进度条图片
    private var progressBitmap: Bitmap? = null

    /**
     * Bitmap size in pixels, used both as the layer bounds and to scale progress; the view's own
     * size plays no part in the drawing.
     */
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f

    private val paint = Paint()
    /**
     * DST_OUT keeps the destination only where the source is absent, so the filled rect removes
     * bitmap pixels under it whatever its colour.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    /**
     * Area to erase; top, right and bottom stay on the bitmap edges set by setProgressBitmap, and
     * only left moves.
     */
    private val progressRect = RectF()

    init {
        AppMethodBeat.i(101048); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.<init>
        paint.isAntiAlias = true//抗锯齿
        paint.style = Paint.Style.FILL
        paint.isDither = true //防抖动
        paint.isFilterBitmap = true //平滑过渡
        AppMethodBeat.o(101048); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.<init> (Landroid.content.Context, android.util.AttributeSet, int)
    }

    fun resetProgress() {
        // When the dispatcher reports isSupported, the method returns at once and none of its own
        // steps run; the same guard opens each method below.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6776, 2).isSupported) {
            return
        }
        AppMethodBeat.i(101046); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.resetProgress
        // With left at 0 the rect spans the full width, so onDraw erases the whole bitmap and
        // nothing shows.
        progressRect.left = 0f
        invalidate()
        AppMethodBeat.o(101046); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.resetProgress ()V
    }

    /**
     * 设置进度条
     */
    fun setProgress(radio: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(radio), this, false, 6776, 1).isSupported) {
            return
        }
        AppMethodBeat.i(101045); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.setProgress
        if (progressBitmap == null) {
            AppMethodBeat.o(101045); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.setProgress (F)V
            return
        }
        // Example: width 200 and radio 0.25 give left 50, so columns 50 to 200 are erased and 0 to
        // 50 stay visible. radio is not clamped: 1 or more leaves an empty rect and the full
        // bitmap, and a negative value erases everything.
        progressRect.left = bitmapWidth * radio
        invalidate()
        AppMethodBeat.o(101045); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.setProgress (F)V
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(canvas), this, false, 6776, 3).isSupported) {
            return
        }
        AppMethodBeat.i(101047); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.onDraw
        super.onDraw(canvas)
        progressBitmap?.also { bitmap ->
            canvas?.apply {
                // The layer keeps DST_OUT acting on the bitmap alone; without it the rect would
                // also cut through whatever is already drawn beneath this view.
                val layerId = saveLayer(0f, 0f, bitmapWidth, bitmapHeight, paint)
                drawBitmap(bitmap, 0f, 0f, null)

                paint.xfermode = xfermode
                paint.color = Color.WHITE
                drawRect(progressRect, paint)
                // Cleared so the next saveLayer call and later drawing with this shared paint use
                // normal blending.
                paint.xfermode = null

                // Restoring composites the partly erased layer back onto the view's canvas.
                restoreToCount(layerId)
            }
        }
        AppMethodBeat.o(101047); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.onDraw (Landroid.graphics.Canvas;)V
    }


    /**
     * 设置进度条图片
     */
    fun setProgressBitmap(sourceBitmap: Bitmap) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sourceBitmap), this, false, 6776, 0).isSupported) {
            return
        }
        AppMethodBeat.i(101044); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.setProgressBitmap
        progressBitmap = sourceBitmap
        bitmapWidth = sourceBitmap.width.toFloat()
        bitmapHeight = sourceBitmap.height.toFloat()
        progressRect.left = 0f
        progressRect.top = 0f
        progressRect.right = bitmapWidth
        progressRect.bottom = bitmapHeight
        AppMethodBeat.o(101044); //com.ixrovio.live.liveroom.giftcontainer.smilereward.SmileProgressView.setProgressBitmap (Landroid.graphics.Bitmap;)V
    }
}
