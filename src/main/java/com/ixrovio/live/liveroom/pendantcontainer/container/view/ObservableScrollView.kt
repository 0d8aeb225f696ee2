/*
 * ScrollView that reports its scroll position to one listener, records whether a finger is down,
 * and hands horizontal drags that start on the partsBanner view over to that banner.
 * onScrollChanged passes the listener 0, the maximum scroll offset and the current top offset.
 * onInterceptTouchEvent records where a press started. When a move is more horizontal than
 * vertical, it returns false and asks ancestors not to intercept. Otherwise it lets ancestors
 * intercept again and falls back to normal ScrollView interception.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

import kotlin.math.abs

/**
 * 目的：实现滚动事件
 */
class ObservableScrollView(context: Context, attrs: AttributeSet) :
        ScrollView(context, attrs) {

    /**
     * Only one listener is kept; each call to setScrollListener replaces the previous one.
     */
    private var scrollListener: OnScrollListener? = null

    /**
     * The press start point is in view-local coordinates and is compared against later move
     * positions.
     */
    private var downX = 0f
    private var downY = 0f

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        PatchDispatcher.dispatch(arrayOf(l, t, oldl, oldt), this, false, 7046, 0).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102041)
        super.onScrollChanged(l, t, oldl, oldt)
        val view = getChildAt(childCount - 1)
        scrollListener?.apply {
            // end is the last child's height minus this view's height, which is the maximum scroll
            // offset, and the third argument is the raw top offset t in pixels. For example, a
            // 3000 px child in a 1000 px view scrolled to 500 gives onScrolled(0, 2000, 500).
            onScrolled(0, view.height - height, t)
        }
        AppMethodBeat.o(102041)
    }

    /**
     * Set true by DOWN or MOVE and false by UP or CANCEL. It changes only for events that reach
     * onTouchEvent, and other actions leave it as it is.
     */
    var touching: Boolean = false
        private set

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 7046, 1).takeIf { it.isSupported }
                ?.let { return it.result as Boolean }
        AppMethodBeat.i(102042)
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> touching = true
                MotionEvent.ACTION_MOVE -> touching = true
                MotionEvent.ACTION_UP -> touching = false
                MotionEvent.ACTION_CANCEL -> touching = false
            }
        }
        // touching is updated before super runs, and super's result is returned unchanged.
        return super.onTouchEvent(ev).also {
            AppMethodBeat.o(102042)
        }
    }

    fun setScrollListener(scrollListener: OnScrollListener) {
        PatchDispatcher.dispatch(arrayOf(scrollListener), this, false, 7046, 2).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102043)
        this.scrollListener = scrollListener
        AppMethodBeat.o(102043)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 7046, 3).takeIf { it.isSupported }
                ?.let { return it.result as Boolean }
        AppMethodBeat.i(102044)
        // The banner hit test uses raw screen coordinates to match getLocationOnScreen, while the
        // stored start point uses local x and y.
        return if (ev != null && ev.action == MotionEvent.ACTION_DOWN && !isPointInBanner(ev.rawX.toInt(), ev.rawY.toInt())) {
            downX = ev.x
            downY = ev.y
            super.onInterceptTouchEvent(ev).also {
                AppMethodBeat.o(102044)
            }
        } else {
            // 按下时触点在轮播图上，或为后续事件
            val curX = ev?.x ?: return super.onInterceptTouchEvent(ev).also {
                AppMethodBeat.o(102044)
            }
            val curY = ev.y
            when (ev.action) {
                // A press that lands inside the banner still records its start point for the move
                // comparison below.
                MotionEvent.ACTION_DOWN -> {
                    downX = curX
                    downY = curY
                }
                MotionEvent.ACTION_MOVE -> {
                    // 如果是左右滑动，返回false，交由轮播图响应
                    if (abs(curX - downX) > abs(curY - downY)) {
                        // Stops ancestors from taking the horizontal gesture away from the banner.
                        parent?.requestDisallowInterceptTouchEvent(true)
                        return false.also {
                            AppMethodBeat.o(102044)
                        }
                    }
                }
                else -> {
                }
            }
            // For vertical moves and other actions, ancestors may intercept again.
            parent?.requestDisallowInterceptTouchEvent(false)
            super.onInterceptTouchEvent(ev).also {
                AppMethodBeat.o(102044)
            }
        }
    }

    /**
     * Returns false when no partsBanner view is found in this view's hierarchy. Edges count as
     * inside, and the bounds come from the measured size at the on-screen position.
     */
    fun isPointInBanner(x: Int, y: Int): Boolean {
        PatchDispatcher.dispatch(arrayOf(x, y), this, false, 7046, 4).takeIf { it.isSupported }
                ?.let { return it.result as Boolean }
        AppMethodBeat.i(102045)
        findViewById<View>(R.id.partsBanner)?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + it.measuredWidth
            val bottom = top + it.measuredHeight
            return (top <= y
                    && bottom >= y
                    && left <= x
                    && right >= x).also {
                AppMethodBeat.o(102045)
            }
        }
        return false.also {
            AppMethodBeat.o(102045)
        }
    }

    /**
     * Receives the start, end and top offset values from onScrollChanged.
     */
    interface OnScrollListener {
        fun onScrolled(start: Int, end: Int, fraction: Int)
    }

}
