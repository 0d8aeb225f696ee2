/*
 * Extends RecyclerView so that a vertical swipe against either end of the list is reported to a
 * listener. dispatchTouchEvent records the finger's y on ACTION_DOWN. On ACTION_UP it compares the
 * distance travelled with a 20dp threshold and with whether the list can still scroll that way.
 * Every event is then still passed on to RecyclerView.
 */
package com.ixrovio.usercenter.personal.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velvatra.avenger.base.PatchDispatcher

class PlayerListRecyclerView(context: Context, attrs: AttributeSet): RecyclerView(context, attrs) {
    /**
     * Y of the latest ACTION_DOWN. It stays 0 until a down arrives, so an ACTION_UP with no prior
     * down measures from 0.
     */
    private var lastTouchY = 0f
    private var firstLastMoreListener: OnFirstLastMoreListener? = null

    init {
        AppMethodBeat.i(83517)
        AppMethodBeat.o(83517)
    }

    /**
     * 事件分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 8956, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(83514)
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.y
            Log.e("setOnTouchListener", "ACTION_DOWN mLastY:$lastTouchY")
        } else if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            Log.e("setOnTouchListener", "ACTION_UP event.y" + ev.y)
            val dy = ev.y - lastTouchY
            Log.e("setOnTouchListener", "dy:$dy")
            // A positive dy means the finger moved down. For example, with a 60px threshold, a
            // down at 300px and an up at 380px give dy 80; if the list cannot scroll up because it
            // is already at the top, onFirstReached fires. A dy of -80 at the bottom fires
            // onLastReached instead.
            if (dy > scrollThreshold && !canScrollVertically(-1)) {
                firstLastMoreListener?.onFirstReached()
            } else if (dy < -scrollThreshold && !canScrollVertically(1)) {
                firstLastMoreListener?.onLastReached()
            }
        }
        // The edge check runs before the list sees ACTION_UP, and its outcome never keeps the
        // event from reaching RecyclerView.
        val superResult = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(83514)
        return superResult
    }

    fun setOnFirstLastMoreListener(onFirstLastMoreListener: OnFirstLastMoreListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onFirstLastMoreListener), this, false, 8956, 1).isSupported) {
            return
        }
        AppMethodBeat.i(83515)
        firstLastMoreListener = onFirstLastMoreListener
        AppMethodBeat.o(83515)
    }

    interface OnFirstLastMoreListener {
        fun onFirstReached()
        fun onLastReached()
    }

    companion object {
        private val scrollThreshold: Int = QMUIDisplayHelper.dpToPx(20)
    }

}
