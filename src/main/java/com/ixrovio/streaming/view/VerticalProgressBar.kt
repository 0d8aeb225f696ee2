/*
 * A ProgressBar drawn bottom-to-top that the user drags vertically. Each touch move changes a
 * pixel drag position, which is clamped to the view height and posted back as progress: the
 * listener gets 0 to 100 and the bar itself gets 0 to 1000. Callers set the starting value with
 * setNowProgress. The bar applies that value at its next measure, and it also seeds the drag
 * position on the first move. The height used for scaling is the one recorded in onDraw.
 */
package com.ixrovio.streaming.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar

import com.bx.soraka.trace.core.AppMethodBeat

class VerticalProgressBar : ProgressBar {

    private var lastY: Float = 0.0f
    private var currentY: Float = 0.0f
    private var viewHeight: Int = 0

    private var nowProgress: Float = 0.0f
    private var progressListener: ProgressInterface? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Drag position in pixels, measured from the bottom; -1 means it has not yet been seeded from
     * nowProgress.
     */
    private var dragProgress = -1.0f

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setNowProgress(voice: Float) {
        AppMethodBeat.i(1678)
        nowProgress = voice
        AppMethodBeat.o(1678)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(1674)
        // Width and height are passed swapped, so the base class lays out its drawable as if the
        // bar were horizontal.
        super.onSizeChanged(h, w, oldh, oldw)
        AppMethodBeat.o(1674)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(1675)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Scales a 0 to 100 value to 0 to 1000; for example, 50 becomes 500.
        setProgress((nowProgress * 1000 / 100).toInt())
        AppMethodBeat.o(1675)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(1676)
        // Rotating by -90 degrees and then shifting by -height maps the horizontal drawing so it
        // fills upward from the bottom edge.
        canvas.rotate(-90f)
        canvas.translate(-height.toFloat(), 0f)
        viewHeight = getHeight()
        super.onDraw(canvas)
        AppMethodBeat.o(1676)
    }

    @Synchronized
    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(1677)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                // Screen y grows downward, so moving the finger up gives a positive increment and
                // raises the progress.
                adjustProgress(lastY - currentY)
                lastY = event.y
            }
        }
        AppMethodBeat.o(1677)
        // Returning true keeps the rest of the gesture's MOVE events coming to this view.
        return true
    }


    /**
     * 调整progress
     */
    private fun adjustProgress(increment: Float) {
        AppMethodBeat.i(1678)
        if (dragProgress == -1f) {
            // With viewHeight 300 and nowProgress 50, the drag starts at 150 px.
            dragProgress = nowProgress * viewHeight / 100
        }
        // Moves past either end are clamped to the ends of the bar.
        dragProgress = (dragProgress + increment).coerceIn(0f, viewHeight.toFloat())
        // The posted block reads dragProgress when it runs; at 150 of 300 it reports 50 and sets
        // progress to 500.
        post {
            val dx = (dragProgress * 100 / viewHeight).toFloat()
            progressListener?.onProgressChanged(dx)
            progress = (dragProgress * 1000 / viewHeight).toInt()
        }
        AppMethodBeat.o(1678)
    }

    /**
     * Progress变化监听
     */
    interface ProgressInterface {
        fun onProgressChanged(progress: Float)
    }

    fun setProgressInterface(progressInter: ProgressInterface) {
        AppMethodBeat.i(1679)
        this.progressListener = progressInter
        AppMethodBeat.o(1679)
    }

    fun findCachedView(id: Int): View? {
        AppMethodBeat.i(1680)
        if (viewCache == null) {
            this.viewCache = HashMap()
        }

        // A miss, including a stored null, falls through to findViewById again.
        var result: View? = viewCache!![id]

        if (result == null) {
            result = this.findViewById(id)
            viewCache!![id] = result
        }
        AppMethodBeat.o(1680)
        return result
    }

    fun clearCache() {
        AppMethodBeat.i(1681)
        if (viewCache != null) {
            viewCache!!.clear()
        }
        AppMethodBeat.o(1681)
    }

}
