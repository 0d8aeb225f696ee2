/*
 * Extends CommonNavigator so that its horizontal title strip can hand a rightward swipe back to
 * its parent. On ACTION_DOWN it notes whether the library's scroll_view is already scrolled fully
 * left, and it blocks parent interception. On ACTION_MOVE it allows interception again if that was
 * so and the finger is now right of where it went down.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse

import net.lucode.hackware.magicindicator.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 按下时若标题栏已滚动到最左侧，向右滑动时交还父容器处理触摸事件
 */
class RecommendMoreNavigator(context: Context) : CommonNavigator(context) {

    /**
     * Looked up by the library's scroll_view id after super.init(), and again in
     * dispatchTouchEvent while it is still null.
     */
    private var scrollView: HorizontalScrollView? = null
    private var downX = 0F
    private var downY = 0F
    private var touchSlop: Int
    private var interceptEnabled = false

    init {
        AppMethodBeat.i(101279)

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop

        AppMethodBeat.o(101279)
    }

    override fun init() {
        AppMethodBeat.i(101278)
        super.init()
        scrollView = findViewById(R.id.scroll_view)
        AppMethodBeat.o(101278)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(101277)

        if (scrollView == null) {
            scrollView = findViewById(R.id.scroll_view)
        }

        if (null != ev) {
            val fx = ev.x
            val fy = ev.y
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // True only when a scroll view exists and cannot scroll further left. With no
                    // scroll view, the fallback of true makes this false, so the parent stays
                    // blocked for the whole gesture.
                    interceptEnabled = !(scrollView?.canScrollHorizontally(-1).booleanOrDefault(true))
                    parent.requestDisallowInterceptTouchEvent(true)
                    downX = fx
                    downY = fy
                }
                MotionEvent.ACTION_MOVE -> {
                    // No slop is applied: going down at x=100 and moving to x=101 is enough. The
                    // scroll position is read again because the strip may have moved since the
                    // down event.
                    if (interceptEnabled && !scrollView?.canScrollHorizontally(-1).booleanOrFalse() && downX < fx) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            val dispatchTouchEvent = super.dispatchTouchEvent(ev)
            AppMethodBeat.o(101277)
            return dispatchTouchEvent
        }

        AppMethodBeat.o(101277)
        return false
    }

}
