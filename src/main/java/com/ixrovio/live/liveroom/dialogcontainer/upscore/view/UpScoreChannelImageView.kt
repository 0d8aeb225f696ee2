/*
 * Draws a fetched bitmap clipped to a fixed shape from resources, with a second resource bitmap
 * drawn on top, all stretched to the view's size. setUrlBitmap stores the image and asks for a
 * redraw. onDraw sets the shared bounds, opens an offscreen layer and passes the three bitmaps to
 * drawComposite. The attach and detach hooks drop the bitmaps and decode the two resource bitmaps
 * again.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.util.log.LogUtil

class UpScoreChannelImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val srcRect = Rect()
    private val dstRect = Rect()
    private val overRect = Rect()

    private val paint = Paint()
    private val bounds = RectF()

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

    private var urlBitmap: Bitmap? = null
    /**
     * Both drawables are decoded once per view. They are set to null on detach and decoded
     * again on attach.
     */
    private var shapeBitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.live_up_score_channel_shape)
    private var whiteBitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.live_up_score_channel_white)

    fun setUrlBitmap(urlBitmap: Bitmap) {
        AppMethodBeat.i(81346)
        this.urlBitmap = urlBitmap
        // Logs the view size next to the bitmap size, because the bitmap is scaled to the view
        // bounds whatever its aspect ratio.
        LogUtil.log("($width, $height) to (${urlBitmap.width}, ${urlBitmap.height})")
        // postInvalidate rather than invalidate, so this may be called off the main thread.
        postInvalidate()
        AppMethodBeat.o(81346)
    }

    /**
     * Draws the shape, paints the source onto it with SRC_ATOP, then draws the overlay on top.
     */
    fun drawComposite(canvas: Canvas?, bitmapSrc: Bitmap?, bitmapDst: Bitmap?, bitmapOver: Bitmap?) {
        AppMethodBeat.i(81344)
        // Any missing bitmap skips the whole composite, so nothing custom is drawn before
        // setUrlBitmap is first called.
        if (canvas == null || bitmapSrc == null || bitmapDst == null || bitmapOver == null) {
            AppMethodBeat.o(81344)
            return
        }

        paint.xfermode = null
        // Kotlin's indexed set calls Rect.set(left, top, right, bottom), so the source rect covers
        // the whole bitmap and drawBitmap scales it into bounds.
        dstRect[0, 0, bitmapDst.width] = bitmapDst.height
        canvas.drawBitmap(bitmapDst, dstRect, bounds, paint)

        // With SRC_ATOP, the source is painted only where the shape already has alpha, which clips
        // the image to the shape.
        paint.xfermode = xfermode
        srcRect[0, 0, bitmapSrc.width] = bitmapSrc.height
        canvas.drawBitmap(bitmapSrc, srcRect, bounds, paint)

        paint.xfermode = null
        overRect[0, 0, bitmapOver.width] = bitmapOver.height
        canvas.drawBitmap(bitmapOver, overRect, bounds, paint)

        AppMethodBeat.o(81344)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The field initializers already decoded these on first attach, so this decodes only after
        // a detach has cleared them.
        if (shapeBitmap == null) {
            shapeBitmap = BitmapFactory.decodeResource(resources, R.drawable.live_up_score_channel_shape)
        }
        if (whiteBitmap == null) {
            whiteBitmap = BitmapFactory.decodeResource(resources, R.drawable.live_up_score_channel_white)
        }
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(81350)
        super.onDetachedFromWindow()
        // Once cleared, a reattached view draws nothing custom until setUrlBitmap is called again.
        urlBitmap = null
        shapeBitmap = null
        whiteBitmap = null
        AppMethodBeat.o(81350)
    }

    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(81340)
        super.onDraw(canvas)

        // drawComposite reads these bounds, so they are refreshed on every draw to follow size
        // changes.
        bounds.set(0F, 0F, width.toFloat(), height.toFloat())

        if (canvas != null) {
            // The offscreen layer makes SRC_ATOP blend only against the shape and not against
            // content behind the view.
            val saveLayer = canvas.saveLayer(bounds, null)
            drawComposite(canvas, urlBitmap, shapeBitmap, whiteBitmap)
            canvas.restoreToCount(saveLayer)
        }

        AppMethodBeat.o(81340)
    }

}
