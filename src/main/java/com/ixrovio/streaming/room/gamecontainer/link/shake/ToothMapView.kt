/*
 * Draws 16 teeth in two rows of 8, colored red for the highlighted tooth, gray for teeth already
 * clicked and white for the rest. A tap on an unclicked tooth is reported by its index. toothRect
 * recomputes each cell from the current view size into one shared RectF, which both drawing and
 * hit testing use.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 鲨鱼牙齿图：上下两排各 8 颗，已按过的牙齿置灰，高亮当前选中；点击未按过的牙齿回调其序号
 */
class ToothMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    fun interface OnToothClickListener {
        fun onToothClick(index: Int)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * Indexed 0 to 15: indices 0 to 7 form the top row and 8 to 15 the bottom row.
     */
    private var clicked = BooleanArray(TOOTH_COUNT)
    private var highlightIndex = -1
    private var intercept = false
    private var listener: OnToothClickListener? = null

    fun updateClickedList(list: Array<Boolean>) {
        // Copies into a new array of 16. Missing entries become false, and entries beyond index 15
        // are ignored.
        clicked = BooleanArray(TOOTH_COUNT) { list.getOrElse(it) { false } }
        invalidate()
    }

    fun setOnToothClickListener(listener: OnToothClickListener?) {
        this.listener = listener
    }

    fun highlightTooth(index: Int) {
        highlightIndex = index
        // Highlighting also marks the tooth as clicked. An out-of-range index such as -1 only
        // removes the red highlight.
        if (index in 0 until TOOTH_COUNT) clicked[index] = true
        invalidate()
    }

    /** true 时不响应点击 */
    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until TOOTH_COUNT) {
            toothRect(i)
            paint.color = when {
                i == highlightIndex -> Color.RED
                clicked[i] -> Color.GRAY
                else -> Color.WHITE
            }
            canvas.drawRoundRect(rect, 8f, 8f, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while intercepting leaves the event unconsumed.
        if (intercept) return false
        // Only ACTION_UP selects a tooth, and the first unclicked cell that contains the point
        // fires. clicked is not set here, so the tooth stays tappable until highlightTooth or
        // updateClickedList marks it.
        if (event.action == MotionEvent.ACTION_UP) {
            for (i in 0 until TOOTH_COUNT) {
                toothRect(i)
                if (rect.contains(event.x, event.y) && !clicked[i]) {
                    listener?.onToothClick(i)
                    break
                }
            }
        }
        // Consumes every other event as well, so the later ACTION_UP reaches this view.
        return true
    }

    private fun toothRect(index: Int) {
        val w = width / ROW_COUNT.toFloat()
        val h = height / 2f
        val col = index % ROW_COUNT
        val row = index / ROW_COUNT
        // Each cell is inset 2 px on every side. Example: width 800 and height 200 give cells of
        // 100 by 100, so index 9 is column 1, row 1, with a rect from 102,102 to 198,198.
        rect.set(col * w + 2, row * h + 2, (col + 1) * w - 2, (row + 1) * h - 2)
    }

    companion object {
        private const val TOOTH_COUNT = 16
        private const val ROW_COUNT = 8
    }
}
