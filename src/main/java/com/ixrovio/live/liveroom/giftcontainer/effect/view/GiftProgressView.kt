/*
 * Draws the bitmap given to setProgressBitmap and, in an offscreen layer, erases its top part with
 * a DST_OUT rectangle, so only the bottom progress percent stays visible. The width, height and
 * layer bounds come from the live_two_gift_progress resource, not from the supplied bitmap.
 * setProgressBitmap must be called before anything is drawn.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R

class GiftProgressView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
  View(context, attrs, defStyleAttr) {
  private val paint = Paint()
  private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
  private val progressRect = RectF()
  private var progressBitmap: Bitmap? = null
  private var bitmapWidth = 0
  private var bitmapHeight = 0

  init {
    AppMethodBeat.i(95773);
    // Only the decoded bitmap's size is kept; it is never drawn.
    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_two_gift_progress)
    if (bitmap != null) {
      bitmapWidth = bitmap.width
      bitmapHeight = bitmap.height
    }
    paint.run {
      isAntiAlias = true
      style = Paint.Style.FILL
      isDither = true
      isFilterBitmap = true
    }
    AppMethodBeat.o(95773);
  }

  override fun onDraw(canvas: Canvas) {
    AppMethodBeat.i(95772);
    super.onDraw(canvas)
    progressBitmap?.let {
      // The layer keeps DST_OUT from erasing pixels already drawn beneath this view.
      val layerId =
        canvas.saveLayer(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat(), paint)
      canvas.drawBitmap(it, 0f, 0f, null)
      paint.xfermode = xfermode
      paint.color = Color.WHITE
      canvas.drawRect(progressRect, paint)
      paint.xfermode = null
      canvas.restoreToCount(layerId)
    }
    AppMethodBeat.o(95772);
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    AppMethodBeat.i(95771);
    // If the resource failed to decode, normal measuring is used instead.
    if (bitmapWidth > 0 && bitmapHeight > 0) {
      setMeasuredDimension(bitmapWidth, bitmapHeight)
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    AppMethodBeat.o(95771);
  }

  /**
   * Progress is a percentage: with height 200 and progress 25, bottom becomes 150, so the top 150
   * px are erased and the bottom 50 px show.
   */
  fun setProgress(progress: Float) {
    AppMethodBeat.i(95768);
    runCatching {
      progressRect.bottom = bitmapHeight - (bitmapHeight * (progress / 100))
      invalidate()
    }
    AppMethodBeat.o(95768);
  }

  fun setProgressBitmap(sourceBitmap: Bitmap) {
    AppMethodBeat.i(95767);
    progressBitmap = sourceBitmap
    progressRect.apply {
      left = 0f
      top = 0f
      right = bitmapWidth.toFloat()
      bottom = bitmapHeight.toFloat()
    }
    // Starts at 1%, so only the bottom hundredth of the bitmap shows.
    setProgress(1F)
    AppMethodBeat.o(95767);
  }
}
