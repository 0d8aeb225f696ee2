/*
 * An image view that shows one numbered tooth and ignores touches falling inside up to two blocked
 * rectangles, measured in its parent's coordinates. setIndex loads three asset images and wires a
 * click that reports the index. setSize stores the size that updateViewPoint (run by
 * setTranslation) uses to compute this view's rectangle within the parent. updateNoTouchRects
 * clips incoming rectangles to that rectangle and stores them, and onTouchEvent shifts each touch
 * into parent coordinates and passes it on only when it lies outside both stored rectangles.
 * disableTouch shows the no-tooth image and refuses every touch until enableTouch.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.elralix.ui.widget.yppmageview.YppImageView
import java.io.IOException
import java.io.InputStream
import kotlin.math.max
import kotlin.math.min

class ToothView : YppImageView {

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var indexClickListener: OnViewCLickListener? = null
    private var currentIndex: Int = 0
    private var touchBlocked = false
    private var normalDrawable: Drawable? = null
    private var pressedDrawable: Drawable? = null
    private var noToothDrawable: Drawable? = null
    /**
     * This view's rectangle in parent coordinates. It stays all -1 until updateViewPoint runs.
     */
    var mySelfViewPoint: ViewPoint? = ViewPoint()
    /**
     * Both stored blocked rectangles start at -1 on every side, which blocks nothing because no
     * point is both greater than -1 and less than -1. Only intersectRect changes them.
     */
    private var noTouchRectFirst: ViewPoint? = ViewPoint()
    private var noTouchRectSecond: ViewPoint? = ViewPoint()

    companion object

    class ViewPoint {
        var left = -1
        var top = -1
        var right = -1
        var bottom = -1
    }

    interface OnViewCLickListener {
        fun onIndexClick(index: Int)
    }

    /**
     * A missing asset leaves the matching drawable null, because loadDrawable catches the
     * IOException. The click listener reports the captured c.
     */
    fun setIndex(c: Int) {
        this.currentIndex = c
        normalDrawable = loadDrawable(context, "sharktooth/$c@3x.webp")
        noToothDrawable = loadDrawable(context, "sharktooth/notooth/$c-pressed@3x.webp")
        pressedDrawable = loadDrawable(context, "sharktooth/press/$c-press@3x.webp")

        updateBackground()

        setOnClickListener {
            indexClickListener?.onIndexClick(c)
        }
    }

    fun setIndexClickListener(listener: OnViewCLickListener?) {
        indexClickListener = listener
    }

    fun setTranslation(tranX: Float, tranY: Float) {
        translationX = tranX
        translationY = tranY
        updateViewPoint()
    }

    /**
     * This needs layoutParams to be non-null already. Call it before setTranslation so that
     * updateViewPoint sees the new width and height.
     */
    fun setSize(width: Int, height: Int) {
        val layoutParams = layoutParams
        layoutParams.width = width
        layoutParams.height = height
        this.layoutParams = layoutParams
        viewWidth = width
        viewHeight = height
    }

    fun updateViewPoint() {
        val surfaceViewLocation = IntArray(2)
        this.getLocationInWindow(surfaceViewLocation)
        val parentLocation = IntArray(2)
        // The cast throws if the parent is null or is not a ViewGroup.
        val parent = parent as ViewGroup
        parent.getLocationInWindow(parentLocation)
        // The view's offset is the difference of the two window positions: a view at window
        // (300,500) inside a parent at (100,200) gets left 200 and top 300, and with width 80 its
        // right is 280.
        val viewPointLeft = surfaceViewLocation[0] - parentLocation[0]
        val viewPointTop = surfaceViewLocation[1] - parentLocation[1]
        mySelfViewPoint?.left = viewPointLeft
        mySelfViewPoint?.top = viewPointTop
        mySelfViewPoint?.right = (mySelfViewPoint?.left ?: 0) + viewWidth
        mySelfViewPoint?.bottom = (mySelfViewPoint?.top ?: 0) + viewHeight
    }

    /**
     * A null argument leaves the matching stored rectangle unchanged.
     */
    fun updateNoTouchRects(noTouchRectFirst: ViewPoint?, noTouchRectSecond: ViewPoint?) {
        if (noTouchRectFirst != null) {
            this.noTouchRectFirst?.let { saveRect ->
                intersectRect(noTouchRectFirst, saveRect)
            }
        }
        if (noTouchRectSecond != null) {
            this.noTouchRectSecond?.let { saveRect ->
                intersectRect(noTouchRectSecond, saveRect)
            }
        }
    }

    /**
     * The overlap is written into saveRect: blocked (0,0,250,400) against self (200,300,280,380)
     * gives (200,300,250,380). With no overlap, saveRect keeps its previous value.
     */
    fun intersectRect(noTouchRect: ViewPoint, saveRect: ViewPoint) {
        val mySelf = mySelfViewPoint
        if (mySelf != null && overlaps(noTouchRect, mySelf)) {
            saveRect.left = max(noTouchRect.left, mySelfViewPoint?.left ?: 0)
            saveRect.top = max(noTouchRect.top, mySelfViewPoint?.top ?: 0)
            saveRect.right = min(noTouchRect.right, mySelfViewPoint?.right ?: 0)
            saveRect.bottom = min(noTouchRect.bottom, mySelfViewPoint?.bottom ?: 0)
        }
    }

    fun disableTouch() {
        touchBlocked = true
        // A plain drawable has no pressed state, so the no-tooth image shows regardless of
        // presses.
        background = noToothDrawable
    }

    fun enableTouch() {
        touchBlocked = false
        updateBackground()
    }

    /**
     * The order of the states matters: StateListDrawable picks the first state that matches, and
     * the empty set matches everything, so the pressed state must come first.
     */
    fun updateBackground() {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        stateListDrawable.addState(intArrayOf(), normalDrawable)
        background = stateListDrawable
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (touchBlocked) {
            return false
        }

        // Touch position in parent coordinates; touches inside a no-touch rect are ignored
        val touchX = event?.x ?: 0F
        val touchY = event?.y ?: 0F
        // The local x plus left gives a parent x: x 30 plus left 200 is 230, which falls inside a
        // blocked span of 200 to 250.
        val touchPoint = touchX + (mySelfViewPoint?.left ?: 0)
        val touchPointY = touchY + (mySelfViewPoint?.top ?: 0)

        val isFirstTouchable = noTouchRectFirst?.let {
            isOutsideRect(touchPoint, touchPointY, it)
        }
        val isSecondTouchable = noTouchRectSecond?.let {
            isOutsideRect(touchPoint, touchPointY, it)
        }

        // Both values are null only when their field is null. Otherwise the touch proceeds only
        // when it lies outside both rectangles.
        return if (isFirstTouchable == true && isSecondTouchable == true) {
            super.onTouchEvent(event)
        } else {
            // Actions other than up or cancel inside a blocked area are dropped without reaching
            // super.
            if (event != null && (event.actionMasked == MotionEvent.ACTION_UP ||
                    event.actionMasked == MotionEvent.ACTION_CANCEL)) {
                // Ending the gesture as a cancel clears the press state without a click.
                val cancelEvent = MotionEvent.obtain(event)
                cancelEvent.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancelEvent)
                cancelEvent.recycle()
            }
            false
        }
    }

    /**
     * The comparisons are strict, so a point exactly on an edge counts as outside and stays
     * touchable.
     */
    fun isOutsideRect(touchX: Float, touchY: Float, noTouchRect: ViewPoint): Boolean {
        return if (touchX > noTouchRect.left && touchX < noTouchRect.right &&
            touchY > noTouchRect.top && touchY < noTouchRect.bottom) {
            return false
        } else {
            return true
        }
    }

    /**
     * The comparisons are inclusive, so rectangles that only share an edge count as overlapping.
     */
    fun overlaps(viewPointLeft: ViewPoint, viewPointRight: ViewPoint): Boolean {
        return viewPointLeft.bottom >= viewPointRight.top &&
                viewPointLeft.top <= viewPointRight.bottom &&
                viewPointLeft.right >= viewPointRight.left &&
                viewPointLeft.left <= viewPointRight.right
    }

    /**
     * The stream is closed in finally whether or not decoding succeeded. The result is null when
     * the open fails or createFromStream returns null.
     */
    fun loadDrawable(context: Context, fileName: String): Drawable? {
        var inputStream: InputStream? = null
        var drawable: Drawable? = null
        try {
            inputStream = context.assets.open(fileName)
            drawable = Drawable.createFromStream(inputStream, null)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream?.apply {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        return drawable
    }
}
