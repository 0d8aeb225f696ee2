/*
 * Detects long presses on RecyclerView items and passes the pressed item's view holder to the
 * abstract onItemLongPress, skipping the last adapter position. Every event is fed to a
 * GestureDetectorCompat from onInterceptTouchEvent, which always returns false. Because of that,
 * the RecyclerView keeps its own scrolling and clicks, and onTouchEvent is not reached for
 * gestures this listener never intercepts.
 */
package com.ixrovio.moments.widget.dragimage

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

abstract class OnRecyclerItemClickListener(val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    /**
     * Built with ItemTouchHelperGestureListener, an inner class, so the long-press handler can
     * reach recyclerView and onItemLongPress.
     */
    private var gestureDetector: GestureDetectorCompat? = GestureDetectorCompat(recyclerView.context, ItemTouchHelperGestureListener())

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rv, e), this, false, 9506, 1).isSupported) {
            return
        }
        gestureDetector?.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rv, e), this, false, 9506, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Feeding the detector here lets it see each gesture; returning false leaves the events to
        // the RecyclerView.
        gestureDetector?.onTouchEvent(e)
        return false
    }

    /**
     * Subclasses implement this hook, which receives the view holder of a long-pressed item other
     * than the last one.
     */
    abstract fun onItemLongPress(vh: RecyclerView.ViewHolder?)

    /**
     * RecyclerView Item Touch Helper Gesture Listener
     */
    inner class ItemTouchHelperGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 9505, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9091)
            // Pressing empty space gives null, and the press is then ignored.
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                val pos = recyclerView.getChildAdapterPosition(child!!)
                /**
                 * 不允许长按最后一个
                 */
                val adapter = recyclerView.adapter
                // The last item cannot be long-pressed; with itemCount 4, a press on position 3
                // returns early.
                if (pos == adapter!!.itemCount - 1) {
                    AppMethodBeat.o(9091)
                    return
                }
                val vh = recyclerView.getChildViewHolder(child!!)
                onItemLongPress(vh)
            }
            AppMethodBeat.o(9091)
        }
    }
}
