/*
 * A drawer layout that watches its own touches for brightness and volume gestures and passes the
 * results on. The init block builds an AudioGestureListener with this layout as both its listener
 * and its measured view, wraps it in a GestureDetector, and registers the layout as its own touch
 * listener. onTouch feeds events to the detector only after setGestureEnabled(true). The
 * detector's callbacks come back through this layout's IGestureListener methods, and each one is
 * forwarded to the listener stored by setGestureListener, or dropped if none is set.
 */
package com.ixrovio.live.liveroom.common.view.gesture.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.view.gesture.AudioGestureListener
import com.ixrovio.live.liveroom.common.view.gesture.IGestureListener
import com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer.LiveDrawerLayout
import com.ixrovio.live.utils.EventDebugUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class AudioGestureConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LiveDrawerLayout(context, attrs), IGestureListener, View.OnTouchListener {
    private var gestureListener: IGestureListener? = null
    private var audioGestureListener: AudioGestureListener? = null
    /**
     * This is off by default, so no touch reaches the detector until setGestureEnabled(true).
     */
    private var gestureEnabled = false
    private var gestureDetector: GestureDetector? = null

    init {
        AppMethodBeat.i(63219);
        audioGestureListener = AudioGestureListener(this, this)
        gestureDetector = GestureDetector(context, audioGestureListener)
        // With long press disabled, a finger held still before it starts to drag still produces
        // onScroll callbacks.
        gestureDetector!!.setIsLongpressEnabled(false)
        // The layout listens to its own touches, so onTouch below runs for events that reach this
        // layout's own handling.
        setOnTouchListener(this)
        AppMethodBeat.o(63219);
    }

    override fun onScrollStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4665, 1).isSupported) {
            return
        }
        AppMethodBeat.i(63196);
        // The call is forwarded only when a listener has been set; otherwise it is dropped, as in
        // the other callbacks below.
        gestureListener?.onScrollStart()
        AppMethodBeat.o(63196);
    }

    fun setGestureEnabled(enable: Boolean) {
        gestureEnabled = enable
    }

    override fun onSingleTap() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4665, 5).isSupported) {
            return
        }
        AppMethodBeat.i(63209);
        gestureListener?.onSingleTap()
        AppMethodBeat.o(63209);
    }

    override fun onTouchEnd() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4665, 2).isSupported) {
            return
        }
        AppMethodBeat.i(63199);
        gestureListener?.onTouchEnd()
        AppMethodBeat.o(63199);
    }

    override fun onBrightnessChange(percent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(percent), this, false, 4665, 3).isSupported) {
            return
        }
        AppMethodBeat.i(63203);
        gestureListener?.onBrightnessChange(percent)
        AppMethodBeat.o(63203);
    }

    override fun onVolumeChange(percent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(percent), this, false, 4665, 4).isSupported) {
            return
        }
        AppMethodBeat.i(63205);
        gestureListener?.onVolumeChange(percent)
        AppMethodBeat.o(63205);
    }

    /**
     * The detector's result decides whether the event counts as consumed. With gestures disabled
     * the method reports false, so the event carries on as if there were no touch listener.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(v, event), this, false, 4665, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(63213);
        if (gestureEnabled) {
            // ACTION_UP is the only action that triggers onTouchEnd, and it is reported before the
            // detector handles the up event.
            if (event.action == MotionEvent.ACTION_UP) {
                onTouchEnd()
            }
            val needIntercept = gestureDetector != null && gestureDetector!!.onTouchEvent(event)
            // The value goes through EventDebugUtil.passThrough before it is returned, and the
            // also block calls AppMethodBeat.o after that value is computed.
            return EventDebugUtil.passThrough(needIntercept).also { AppMethodBeat.o(63213); }
        }
        return EventDebugUtil.passThrough(false).also { AppMethodBeat.o(63213); }
    }

    fun setGestureListener(gestureListener: IGestureListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gestureListener), this, false, 4665, 0).isSupported) {
            return
        }
        AppMethodBeat.i(63193);
        this.gestureListener = gestureListener
        AppMethodBeat.o(63193);
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 4665, 7)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(63215);
        // This keeps the base drawer interception and only routes its result through
        // EventDebugUtil.passThrough, as dispatchTouchEvent below also does.
        return EventDebugUtil.passThrough(super.onInterceptTouchEvent(ev)).also { AppMethodBeat.o(63215); }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 4665, 8)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(63217);
        return EventDebugUtil.passThrough(super.dispatchTouchEvent(ev)).also { AppMethodBeat.o(63217); }
    }
}
