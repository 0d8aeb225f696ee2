/*
 * Smooth scroller for a RecyclerView whose speed is set per instance. calculateSpeedPerPixel
 * divides the constructor's speedPerPixel by the screen density, and stopScrolling exposes the
 * protected stop().
 */
package com.elralix.chatroom.main.middle

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.bx.soraka.trace.core.AppMethodBeat

/**
 *滑动轨迹
 */
class MessageScroller : LinearSmoothScroller {
    private var speed = 260f

    constructor(speedPerPixel: Float, context: Context) : super(context) {
        AppMethodBeat.i(12640)
        speed = speedPerPixel
        AppMethodBeat.o(12640)
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        AppMethodBeat.i(12638)
        // Gives milliseconds per pixel: 260 at 420 dpi is about 0.62, and larger values scroll
        // more slowly.
        val returnValue = speed / displayMetrics.densityDpi
        AppMethodBeat.o(12638)
        return returnValue
    }

    fun stopScrolling() {
        AppMethodBeat.i(12639)
        stop()
        AppMethodBeat.o(12639)
    }
}
