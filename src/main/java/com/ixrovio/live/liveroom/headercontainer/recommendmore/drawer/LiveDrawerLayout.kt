/*
 * Touch handling works in stages. A down records the start point and decides whether to ignore the
 * gesture. A horizontal move past touch slop, in the direction that opens or closes from the
 * current state, turns on dragging. After that, intercept claims the events and onTouchEvent turns
 * finger travel into a slideOffset from 0 to 1 for the listener. On release, openDrawer or
 * closeDrawer updates drawerInfo and notifies the listener.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/**
 * 右侧抽屉：从右向左横向拖动时拉出抽屉，松手后过半打开，否则收起；
 * 按下点落在忽略列表中的视图上时不拦截
 */
open class LiveDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnDrawerListener {
        fun onClose()
        fun onOpen()
        fun onSlide(slideOffset: Float)
        fun onBeginDragging()
    }

    val drawerInfo = LiveDrawerInfo()

    val layoutStatus: LiveDrawerInfo.LayoutStatus
        get() = drawerInfo.layoutStatus

    /**
     * Visible instances of these classes under the down point veto the drag; matching uses
     * isInstance, so subclasses count too.
     */
    private val ignoredViewClasses = mutableSetOf<Class<*>>()
    private var drawerListener: OnDrawerListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Fixed at down for the whole gesture.
     */
    private var ignoreGesture = false
    private var dragging = false
    /**
     * The last offset sent to onSlide, and the value the release decision reads.
     */
    private var slideOffset = 0f

    fun addIgnoredViewClass(clazz: Class<*>) {
        ignoredViewClasses.add(clazz)
    }

    fun removeIgnoredViewClass(clazz: Class<*>) {
        ignoredViewClasses.remove(clazz)
    }

    fun setOnDrawerListener(listener: OnDrawerListener?) {
        drawerListener = listener
    }

    /**
     * Also used to settle a drag; onSlide(1) comes before onOpen.
     */
    fun openDrawer() {
        slideOffset = 1f
        drawerListener?.onSlide(1f)
        drawerInfo.layoutStatus = LiveDrawerInfo.LayoutStatus.Open
        drawerListener?.onOpen()
    }

    /**
     * Mirror of openDrawer, with onSlide(0) before onClose.
     */
    fun closeDrawer() {
        slideOffset = 0f
        drawerListener?.onSlide(0f)
        drawerInfo.layoutStatus = LiveDrawerInfo.LayoutStatus.Close
        drawerListener?.onClose()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
                // A disabled drawer or a hit on an ignored view blocks the gesture until the next
                // down; raw coordinates are used because the hit test compares them with global
                // rects.
                ignoreGesture = !drawerInfo.isEnabled || hitsIgnoredView(this, ev.rawX.toInt(), ev.rawY.toInt())
            }
            MotionEvent.ACTION_MOVE -> if (!ignoreGesture && !dragging) {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // When open, only a rightward move (dx > 0) can start a drag; when closed, only a
                // leftward one.
                val towardsOpen = if (layoutStatus == LiveDrawerInfo.LayoutStatus.Open) dx > 0 else dx < 0
                // For example, with touchSlop 16, dx -30 and dy 10 start a drag while closed, but
                // dx -30 and dy 40 do not.
                if (towardsOpen && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    dragging = true
                    drawerListener?.onBeginDragging()
                }
            }
        }
        // Once this returns true, the framework sends the child a cancel and routes later events
        // to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) {
            // When no child took the down, intercept is not called again, so moves arrive here and
            // reuse its check to start a drag.
            if (event.actionMasked == MotionEvent.ACTION_MOVE && !ignoreGesture) onInterceptTouchEvent(event)
            if (!dragging) {
                val handled = super.onTouchEvent(event)
                // Takes the down unless the gesture is ignored, so later moves keep coming to this
                // view.
                return handled || (event.actionMasked == MotionEvent.ACTION_DOWN && !ignoreGesture)
            }
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val start = if (layoutStatus == LiveDrawerInfo.LayoutStatus.Open) 1f else 0f
                // For example, width 1000, downX 800 and x 500 while closed give 0.3; while open,
                // downX 500 and x 700 give 0.8. Using coerceAtLeast(1) avoids division by zero
                // before layout.
                slideOffset = (start + (downX - event.x) / width.coerceAtLeast(1)).coerceIn(0f, 1f)
                drawerListener?.onSlide(slideOffset)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // An offset of exactly 0.5 closes the drawer.
                if (slideOffset > 0.5f) openDrawer() else closeDrawer()
            }
        }
        return true
    }

    /**
     * A depth-first search over visible views. A child whose global visible rect misses the point
     * is skipped with its whole subtree. The root is never tested against the class list, but its
     * children are searched.
     */
    private fun hitsIgnoredView(view: View, x: Int, y: Int): Boolean {
        if (view.visibility != View.VISIBLE) return false
        val rect = Rect()
        if (view !== this) {
            if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return false
            if (ignoredViewClasses.any { it.isInstance(view) }) return true
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (hitsIgnoredView(view.getChildAt(i), x, y)) return true
            }
        }
        return false
    }
}
