/*
 * Shows a vertical progress fill by drawing only the lower part of a background bitmap, so the
 * image grows upward as progress rises. setProgress picks one of six range images and turns the
 * percentage into a cut-off row, clipTop. onDraw then copies the bitmap rows from clipTop down to
 * the bottom onto the same position in the view.
 */
package com.elralix.chatroom.widget.reward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R

class ComboProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var clipTop = 0
    /**
     * srcRect and dstRect keep the right and bottom edges taken from the first range image in
     * init; only their top moves, in onDraw.
     */
    private val srcRect = Rect(0, 0, 0, 0)
    private val dstRect = Rect(0, 0, 0, 0)
    private var bgBitmap: Bitmap? = null

    init {
        AppMethodBeat.i(15494);
        bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.chatroom_bg_combo_progress_range1)
        srcRect.left = 0
        // Both rectangles start empty because top equals bottom. onDraw overwrites top with
        // clipTop, which is 0 until setProgress runs, so the whole first image is drawn at first.
        srcRect.top = bgBitmap!!.height
        srcRect.right = bgBitmap!!.width
        srcRect.bottom = bgBitmap!!.height
        dstRect.left = 0
        dstRect.top = bgBitmap!!.height
        dstRect.right = bgBitmap!!.width
        dstRect.bottom = bgBitmap!!.height
        AppMethodBeat.o(15494);
    }

    fun setProgress(percent: Int, range: Int) {
        AppMethodBeat.i(15491);
        bgBitmap = loadRangeBitmap(range)
        // When no image was decoded, the view is only redrawn and onDraw paints transparent.
        if (bgBitmap == null) {
            invalidate()
            AppMethodBeat.o(15491);
            return
        }
        // percent is used as given: with a 200px image and percent 30, clipTop = 200 * 0.7 = 140,
        // so the lower 60 rows show; 100 shows everything and 0 shows nothing.
        clipTop = (bgBitmap!!.height * ((100.0 - percent) / 100)).toInt()
        invalidate()
        AppMethodBeat.o(15491);
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(15492);
        super.onDraw(canvas)
        if (bgBitmap == null) {
            canvas.drawColor(Color.TRANSPARENT)
        } else {
            srcRect.top = clipTop
            dstRect.top = clipTop
            canvas.drawBitmap(bgBitmap!!, srcRect, dstRect, null)
        }
        AppMethodBeat.o(15492);
    }

    private fun loadRangeBitmap(range: Int): Bitmap? {
        AppMethodBeat.i(15493);
        val resources = resources
        var resId = 0
        // Only ranges 1 to 6 map to images; any other value leaves resId at 0.
        when (range) {
            1 -> {
                resId = R.drawable.chatroom_bg_combo_progress_range1
            }
            2 -> {
                resId = R.drawable.chatroom_bg_combo_progress_range2
            }
            3 -> {
                resId = R.drawable.chatroom_bg_combo_progress_range3
            }
            4 -> {
                resId = R.drawable.chatroom_bg_combo_progress_range4
            }
            5 -> {
                resId = R.drawable.chatroom_bg_combo_progress_range5
            }
            6 -> {
                resId = R.drawable.chatroom_bg_combo_progress_range6
            }
        }
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        AppMethodBeat.o(15493);
        return bitmap
    }
}
