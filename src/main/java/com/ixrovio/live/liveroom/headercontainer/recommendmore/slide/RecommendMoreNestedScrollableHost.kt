/*
 * Wraps a ViewPager2, taken from its first child, and decides once per gesture whether the parent
 * may take over. On ACTION_DOWN it blocks parent interception and notes whether the pager is on
 * its first page. On the first move past touch slop, it releases the parent only for a mostly
 * horizontal rightward drag from that first page. Touches over a visible child whose exact class
 * was registered through addNestedClass skip this logic and are never intercepted here.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrDefault

import kotlin.math.abs

class RecommendMoreNestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    private var atStart = false
    private var viewPager: ViewPager2? = null
    /**
     * Set to 0 once the first move past slop has been judged, so the decision is made only once;
     * only ACTION_DOWN resets it.
     */
    private var scrollState = -1 // -1表示本次按下后尚未判定滑动



    /**
     * Matched by exact runtime class, so registering a superclass does not cover its subclasses.
     */
    private var nestedClasses: HashSet<Class<*>> = HashSet()

    init {
        AppMethodBeat.i(101288)
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        AppMethodBeat.o(101288)
    }

    fun addNestedClass(clazz: Class<*>) {
        AppMethodBeat.i(101285)
        nestedClasses.add(clazz)
        AppMethodBeat.o(101285)
    }

    /**
     * Depth-first search that returns true as soon as a registered, visible ViewGroup contains the
     * point. Children that do not match are still searched. Only ViewGroups are checked, so a
     * registered plain View class can never match.
     */
    private fun hasNestedScrollableAt(view: ViewGroup, x: Float, y: Float): Boolean {
        AppMethodBeat.i(101286)
        var hasNestedView = false

        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                val childViewGroup = child
                if (nestedClasses.contains(childViewGroup.javaClass) && isPointInView(
                        child,
                        x,
                        y
                    ) && childViewGroup.visibility == View.VISIBLE
                ) {
                    // 找到任意一个nested view
                    AppMethodBeat.o(101286)
                    return true
                }
                // 递归检查nested view
                hasNestedView = hasNestedView or hasNestedScrollableAt(childViewGroup, x, y)
            }
        }

        AppMethodBeat.o(101286)
        return hasNestedView
    }

    private fun isPointInView(view: View, x: Float, y: Float): Boolean {
        AppMethodBeat.i(101287)
        val location = IntArray(2)
        // Screen coordinates are compared with the caller's rawX and rawY, so both sides are in
        // the same frame. Measured size is used, and the edges count as inside.
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        val isInView = y in top.toFloat()..bottom.toFloat() && x >= left && x <= right

        AppMethodBeat.o(101287)
        return isInView
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(101283)

        ev?.let {
            // 如果触点进入到其他Nested的内部，不拦截
            if (hasNestedScrollableAt(this, it.rawX, it.rawY)) {
                AppMethodBeat.o(101283)
                return false
            }

            val super1 = super.onInterceptTouchEvent(it)
            AppMethodBeat.o(101283)
            return super1
        }

        AppMethodBeat.o(101283)
        return false
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(101282)

        if (null != ev) {
            if (viewPager == null) {
                // Cached only once found; if the first child is not a ViewPager2, the lookup
                // repeats on each event.
                viewPager = if (childCount > 0) getChildAt(0) as? ViewPager2 else null
            }

            // 如果触点进入到其他Nested的内部，不拦截
            if (hasNestedScrollableAt(this, ev.rawX, ev.rawY)) {
                val super1 = super.dispatchTouchEvent(ev)
                AppMethodBeat.o(101282)
                return super1
            }

            var fx = ev.x
            var fy = ev.y
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // True only when a pager exists and cannot scroll back, which means it is on
                    // its first page. With no pager, the fallback makes this false.
                    atStart = !viewPager?.canScrollHorizontally(-1).booleanOrDefault(true)
                    parent.requestDisallowInterceptTouchEvent(true)
                    scrollState = -1
                    downX = fx
                    downY = fy
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = fx - downX
                    val dy = fy - downY
                    val absDeltaX = abs(dx)
                    val absDeltaY = abs(dy)
                    // Example with a touchSlop of 16: dx=20 and dy=5 pass the check, and the
                    // parent is released if the pager is still on its first page. dx=10 and dy=30
                    // are judged too, but the parent stays blocked, and later moves are not
                    // reconsidered.
                    if ((absDeltaX > touchSlop || absDeltaY > touchSlop) && scrollState == -1) {
                        scrollState = 0
                        if (atStart && !viewPager?.canScrollHorizontally(-1).booleanOrDefault(true)
                            && downX < fx && absDeltaX > absDeltaY
                        ) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // CANCEL and UP only clear the down point; scrollState waits for the next
                // ACTION_DOWN.
                MotionEvent.ACTION_CANCEL -> {
                    downX = 0f
                    downY = 0f
                }
                MotionEvent.ACTION_UP -> {
                    downX = 0f
                    downY = 0f
                }
            }

            val super1 = super.dispatchTouchEvent(ev)
            AppMethodBeat.o(101282)
            return super1
        }

        AppMethodBeat.o(101282)
        return false
    }

}
