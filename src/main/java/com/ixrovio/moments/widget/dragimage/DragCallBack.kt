/*
 * Lets the user reorder a RecyclerView's images by dragging, and reports drag progress through
 * DragListener. ItemTouchHelper drives the callbacks in order: getMovementFlags allows dragging in
 * all four directions and no swiping, onSelectedChanged starts the drag and enlarges the item,
 * onMove swaps entries in the shared images list, and clearView posts the reset that rebinds the
 * adapter and ends the drag. The last list position stays fixed. Each method first asks
 * PatchDispatcher and returns its result when isSupported is true, and every return path closes
 * its AppMethodBeat.i call with the matching AppMethodBeat.o.
 */
package com.ixrovio.moments.widget.dragimage

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.Collections

class DragCallBack(val adapter: RecyclerView.Adapter<*>, private val images: ArrayList<*>) : ItemTouchHelper.Callback() {
    private var listener: DragListener? = null
    private var dragFlags = 0
    private var swipeFlags = 0
    /**
     * Set to true in getAnimationDuration and reset to false in endDrag.
     */
    private var animating = false

    fun setListener(listener: DragListener?) {
        this.listener = listener
    }

    init {
        AppMethodBeat.i(9086)
        AppMethodBeat.o(9086)
    }

    /**
     * Long press never starts a drag here, so a drag begins only when other code calls startDrag
     * on the ItemTouchHelper.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        // If the dispatcher handles the call, its result is returned and the body below is
        // skipped; the other overrides use the same pattern.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, animationType, animateDx, animateDy), this, false, 9504, 7)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(9080)
        animating = true
        val animationDuration = super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
        AppMethodBeat.o(9080)
        return animationDuration
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, viewHolder), this, false, 9504, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(9063)
        // Swipe flags are 0, so the helper never swipes an item and onSwiped has no work to do.
        dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        swipeFlags = 0
        val makeMovementFlags = makeMovementFlags(dragFlags, swipeFlags)
        AppMethodBeat.o(9063)
        return makeMovementFlags
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, viewHolder, target), this, false, 9504, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(9065)
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // The last entry is fixed: a move is ignored if it starts or ends there. With 4 images,
        // any move from or to index 3 leaves the list unchanged.
        if (toPosition != images.size - 1 && images.size - 1 != fromPosition) {
            if (fromPosition < toPosition) {
                //向下拖拽
                for (i in fromPosition until toPosition) {
                    // Moving from 1 to 3 swaps (1,2) and then (2,3), so the dragged item lands at
                    // 3 and the items between shift up one place.
                    Collections.swap(images, i, i + 1)
                }
            } else if (fromPosition >= toPosition + 1) {
                //向上拖拽
                for (i in fromPosition downTo toPosition + 1) {
                    // Moving from 3 to 1 swaps (3,2) and then (2,1), so the items between shift
                    // down one place.
                    Collections.swap(images, i, i - 1)
                }
            }
            // The adapter is notified only when the list actually changed, which keeps its
            // positions aligned with images.
            adapter.notifyItemMoved(fromPosition, toPosition)
            listener?.onMoved()
        }
        AppMethodBeat.o(9065)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewHolder, direction), this, false, 9504, 2).isSupported) {
            return
        }
        AppMethodBeat.i(9067)
        AppMethodBeat.o(9067)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewHolder, actionState), this, false, 9504, 6).isSupported) {
            return
        }
        AppMethodBeat.i(9078)
        // The listener hears about the drag start before the superclass updates its selection.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            listener?.onDragStart(true)
        }
        super.onSelectedChanged(viewHolder, actionState)
        // In the idle state the item is left unscaled; the visual reset happens in clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            AppMethodBeat.o(9078)
            return
        }
        // The picked-up item is shown at 110% size and 80% opacity until clearView restores 1.0.
        viewHolder?.itemView?.scaleX = 1.1f
        viewHolder?.itemView?.scaleY = 1.1f
        viewHolder?.itemView?.alpha = 0.8f
        AppMethodBeat.o(9078)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, viewHolder), this, false, 9504, 3).isSupported) {
            return
        }
        AppMethodBeat.i(9070)
        super.clearView(recyclerView, viewHolder)
        // The reset is posted so that it runs after clearView and the superclass cleanup have
        // returned.
        recyclerView.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 9503, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(9057)
                // All items are rebound so that every view reflects the final order of images.
                adapter.notifyDataSetChanged()
                endDrag()
                listener?.onDragEnd()
                viewHolder.itemView.scaleX = 1.0f
                viewHolder.itemView.scaleY = 1.0f
                viewHolder.itemView?.alpha = 1.0f
                AppMethodBeat.o(9057)
            }
        })
        AppMethodBeat.o(9070)
    }

    /**
     * Tells the listener that the delete area is off and that the drag has stopped, then clears
     * animating. It is public and can also be called outside clearView.
     */
    fun endDrag() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 9504, 4).isSupported) {
            return
        }
        AppMethodBeat.i(9072)
        listener?.onDeleteAreaChanged(false)
        listener?.onDragStart(false)
        animating = false
        AppMethodBeat.o(9072)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive), this, false, 9504, 5).isSupported) {
            return
        }
        AppMethodBeat.i(9074)
        // With no listener set, the method returns before super.onChildDraw, so the item is not
        // moved by dX and dY.
        if (listener == null) {
            AppMethodBeat.o(9074)
            return
        }
        // When the item view's visibility equals 4, the listener is told that the drag has
        // stopped.
        if (4 == viewHolder.itemView.visibility) {
            listener!!.onDragStart(false)
        }
        // Called on every drawn frame, so the delete area is always reported as inactive.
        listener?.onDeleteAreaChanged(false)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        AppMethodBeat.o(9074)
    }

    /**
     * Callback order is: onDragStart(true) on pick-up, then onMoved for each accepted move, then
     * onDragStart(false) from endDrag, then onDragEnd.
     */
    interface DragListener {
        fun onDragStart(start: Boolean)
        fun onDeleteAreaChanged(delete: Boolean)
        fun onMoved()
        fun onDragEnd()
    }

}
