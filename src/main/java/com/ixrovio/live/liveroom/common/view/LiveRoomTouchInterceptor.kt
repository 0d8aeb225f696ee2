/*
 * Decides whether a touch gesture should be passed on, by checking if its down event lands on the
 * red packet rain view found under the given view. filterTouch records that hit in
 * touchOnRedPacket on ACTION_DOWN, so later events of the same gesture reuse it.
 * isPointInRedPacketRain looks up the child, and isPointInView compares raw screen coordinates
 * with that child's screen rectangle. Each method first asks PatchDispatcher and returns its
 * result when supported.
 */
package com.ixrovio.live.liveroom.common.view

import android.view.MotionEvent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class LiveRoomTouchInterceptor {

    @JvmField
    var touchOnRedPacket: Boolean = false

    /**
     * Returns false for every event of a gesture whose down hit the rain view, true otherwise: a
     * down inside sets the flag, then MOVE and UP also return false until the next down elsewhere
     * returns true.
     */
    fun filterTouch(ev: MotionEvent, view: View): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev, view), this, false, 4658, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(63017)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // The reset keeps a previous gesture's hit from blocking a new gesture.
            touchOnRedPacket = false
            if (isPointInRedPacketRain(view, ev.rawX, ev.rawY)) {
                touchOnRedPacket = true
                AppMethodBeat.o(63017)
                return false
            }
        }
        // Events other than ACTION_DOWN are never hit-tested and rely only on the flag.
        if(touchOnRedPacket){
            AppMethodBeat.o(63017)
            return false
        }
        AppMethodBeat.o(63017)
        return true
    }

    fun isPointInRedPacketRain(view: View, x: Float, y: Float): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(view, x, y), this, false, 4658, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(63019)
        // If no descendant has this id, findViewById yields null and isPointInView reports false.
        val result:Boolean= isPointInView(view.findViewById(R.id.redPacketRainView),x,y)
        AppMethodBeat.o(63019)
        return result
    }

    // Checks whether the screen coordinates fall within the view's on-screen bounds.
    fun  isPointInView( view: View?,  x:  Float,  y: Float):Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(view, x, y), this, false, 4658, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(63022)
        // A null view skips this block and falls through to return false.
        view?.run {
            val location = IntArray(2)
            view.getLocationOnScreen(location);
            val left = location[0].toFloat();
            val top = location[1].toFloat();
            // Bounds use the measured size and include both edges: a view at screen (10, 20)
            // measured 100x50 accepts x in 10..110 and y in 20..70, so (110, 70) counts as inside.
            val right = left + view.measuredWidth;
            val bottom = top + view.measuredHeight;

            val result=  (y in top..bottom && x in left..right);
            AppMethodBeat.o(63022)
            return result
        }
        AppMethodBeat.o(63022)
        return false;
    }
}
