/*
 * Detects a deliberate drag past either end of a vertical list. dispatchTouchEvent records the
 * finger's Y on ACTION_DOWN and, on ACTION_UP, checks the travel against swipeThreshold and
 * whether the list can still scroll that way, then notifies moreListener. Each event is still
 * passed on to RecyclerView's own handling.
 */
package com.ixrovio.lego.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil

class XxqHasMoreRecyclerView : RecyclerView {


    /**
     * 记录Y值，用于判断用户手指滑动的方向（上滑还是下滑）
     */
    var lastTouchY = 0f

    /**
     * Null until set; the ?. calls mean gestures with no listener are ignored.
     */
    var moreListener: OnFirstLastMoreListener? = null

    companion object {

        val swipeThreshold =
            LuxScreenUtil.dp2px(20f) //手指抬起时滑动距离超过#swipeThreshold像素才视作有效的"滑动到底部/顶部"
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(47341);
        AppMethodBeat.o(47341);
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When supported, the dispatcher's result replaces the whole method, including the
        // RecyclerView call.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(ev), this, false, 12479, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(47337)
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.y
            Log.e("setOnTouchListener", "ACTION_DOWN mLastY:" + lastTouchY)
        } else if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            Log.e("setOnTouchListener", "ACTION_UP event.y" + ev.y)
            // Positive dy means the finger moved down: down at 300, up at 400 gives 100, firing
            // onReachTop if that exceeds swipeThreshold and the list cannot scroll further up.
            val dy: Float = ev.y - lastTouchY
            Log.e("setOnTouchListener", "dy:$dy")
            // The bottom check sits in the else branch and uses the absolute distance, so one
            // gesture fires at most one callback.
            if (dy > swipeThreshold && !this.canScrollVertically(-1)) {
                //回到顶部
                moreListener?.onReachTop()
            } else if (Math.abs(dy) > swipeThreshold && !this.canScrollVertically(1)) {
                //已经滑到最底部
                moreListener?.onReachBottom()
            }
        }
        // The event is forwarded only after the checks, and AppMethodBeat.o runs before the result
        // is returned.
        super.dispatchTouchEvent(ev).apply {
            AppMethodBeat.o(47337);
            return this
        }

    }

    /**
     * 滑动的监听
     */
    fun setOnFirstLastMoreListener(onFirstLastMoreListener: OnFirstLastMoreListener) {
        if (PatchDispatcher.dispatch(arrayOf(onFirstLastMoreListener), this, false, 12479, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47339);
        this.moreListener = onFirstLastMoreListener
        AppMethodBeat.o(47339);
    }

    interface OnFirstLastMoreListener {
        //回到顶部
        fun onReachTop()

        //已经滑到最底部
        fun onReachBottom()
    }

}
