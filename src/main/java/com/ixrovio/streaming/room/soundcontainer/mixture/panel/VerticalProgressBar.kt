/*
 * Turns a stock ProgressBar into a vertical slider. It is drawn rotated, sized with width and
 * height swapped, and moved by vertical finger drags. setNowProgress stores a value that onMeasure
 * applies as the bar's progress. Drags report each new percentage through progressInter and set
 * the progress themselves.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ProgressBar

class VerticalProgressBar : ProgressBar {

    private var lastY = 0f
    private var currentY = 0f

    private var viewHeight = 0
    private var nowProgress = 0f
    /**
     * Drag position in pixels from the bottom. -1 means no drag has happened yet, so the first
     * drag seeds it from nowProgress.
     */
    private var dragPosition = -1f

    var progressInter: ProgressInterface? = null

    interface ProgressInterface {
        fun onProgress(progress: Int)
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setNowProgress(voice: Float) {
        nowProgress = voice
    }

    // The horizontal bar is drawn rotated by -90 degrees to appear vertical
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        canvas.translate(-height.toFloat(), 0f)
        // Kept for dragBy, which uses this height to convert between pixels and percent.
        viewHeight = height
        super.onDraw(canvas)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        progress = nowProgress.toInt()
    }

    // Width and height are swapped to match the rotated drawing
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val cY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // lastY - cY is positive when the finger moves up, which raises the value. Every
                // event is consumed, so the move events keep arriving.
                currentY = cY
                dragBy(lastY - cY)
                lastY = event.y
            }
        }
        return true
    }

    fun dragBy(offsetY: Float) {
        if (dragPosition == -1f) {
            dragPosition = (nowProgress * viewHeight) / 100
        }
        // Moves past either end are clamped to the ends of the bar.
        dragPosition = (dragPosition + offsetY).coerceIn(0f, viewHeight.toFloat())
        post {
            // Maps the pixel position back to 0–100. With viewHeight 300 and nowProgress 40 the
            // start is 120 px; a 30 px upward drag gives 150 px and progress 50.
            val progress = ((dragPosition * 100) / viewHeight).toInt()
            progressInter?.onProgress(progress)
            setProgress(progress)
        }
    }
}
