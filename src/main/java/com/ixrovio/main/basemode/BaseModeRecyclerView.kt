/*
 * Turns a tap on a list item into a click on the whole RecyclerView. Every touch is intercepted,
 * so child views never receive events. onTouchEvent then compares the release point with the press
 * point. All events are still passed to RecyclerView so that scrolling keeps working.
 */
package com.ixrovio.main.basemode

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

class BaseModeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Set once from the system configuration and used as the largest movement still treated as a
     * tap.
     */
    private var touchSlop: Int

    init {
        val configuration: ViewConfiguration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        super.onInterceptTouchEvent(e)
        // Always intercept so that every touch event reaches onTouchEvent
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val x: Float = e.x
        val y: Float = e.y
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
            }

            MotionEvent.ACTION_UP -> {
                val review: View? = findChildViewUnder(x, y)
                val deltaX = x - downX
                val deltaY = y - downY
                // A tap needs a child under the release point and less than touchSlop of movement
                // on each axis. For example, with a slop of 8, a move of (5, 3) clicks and a move
                // of (10, 0) does not.
                if (review != null && Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                    performClick()
                }
            }
            else -> {

            }
        }
        // Runs for every action, including taps that triggered performClick, so the scroll
        // handling still sees the full gesture.
        return super.onTouchEvent(e)
    }
}
