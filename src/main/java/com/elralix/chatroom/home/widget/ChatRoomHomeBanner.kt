/*
 * Keeps horizontal swipes inside a banner that sits in a scrolling parent. On each intercept check
 * it compares the pointer's movement since the last event. When horizontal movement is larger, it
 * asks the parent not to take the gesture. Otherwise it lets the parent take it. It then defers to
 * the base Banner for its own intercept decision.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.widget.newbanner.Banner

/**
 * @Description Banner View，拦截事件处理
 */
class ChatRoomHomeBanner @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1) : Banner(context, attributeSet, defStyle) {

    /**
     * Pointer position seen by the previous intercept call. It is updated on every event, so a
     * MOVE is measured against the event just before it, not against the DOWN.
     */
    private var lastTouchX: Float
    private var lastTouchY: Float

    init {
        AppMethodBeat.i(9121)
        lastTouchX = 0f
        lastTouchY = 0f
        AppMethodBeat.o(9121)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(9120)
        if (ev?.action == MotionEvent.ACTION_MOVE) {
            // Example: a move of dx=12, dy=4 makes the parent leave the gesture to the banner.
            // dx=3, dy=9 lets the parent scroll vertically. Equal deltas count as vertical.
            if (Math.abs(ev.x - lastTouchX) > Math.abs(ev.y - lastTouchY)) parent?.requestDisallowInterceptTouchEvent(true)
            else parent?.requestDisallowInterceptTouchEvent(false)
        }
        // A null event resets the stored position to 0f, so the next MOVE compares against the
        // origin.
        lastTouchX = ev?.x ?: 0f
        lastTouchY = ev?.y ?: 0f
        val onInterceptTouchEvent = super.onInterceptTouchEvent(ev)
        AppMethodBeat.o(9120)
        return onInterceptTouchEvent
    }
}
