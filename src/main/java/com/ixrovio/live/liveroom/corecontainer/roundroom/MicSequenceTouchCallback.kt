/*
 * Lets ItemTouchHelper reorder a RecyclerView list by vertical drag only. Each move is forwarded
 * to an OnItemTouchDragListener, which decides whether the swap happens, and the listener is
 * notified again once the drag ends. Swiping and long-press dragging are both off, so a drag
 * starts only when code calls ItemTouchHelper.startDrag. Until setDragListener has been called,
 * every move is rejected.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @desc: 上麦顺序拖拽回调类
 */
class MicSequenceTouchCallback : ItemTouchHelper.Callback() {

    /**
     * Sole receiver of drag events; while null, onMove returns false and clearView notifies
     * nobody.
     */
    private var dragListener: OnItemTouchDragListener? = null

    fun setDragListener(listener: OnItemTouchDragListener) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(listener), this, false, 4872, 0)
        if (patchMethodArguments.isSupported) return
        AppMethodBeat.i(68459);
        this.dragListener = listener
        AppMethodBeat.o(68459);
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(recyclerView, viewHolder), this, false, 4872, 1)
        if (patchMethodArguments.isSupported) return patchMethodArguments.result as Int
        AppMethodBeat.i(68460);
        // Only up and down are allowed, and swipe flags are 0, so onSwiped is never triggered by
        // the helper.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = 0
        val movementFlags = makeMovementFlags(dragFlags, swipeFlags)
        AppMethodBeat.o(68460);
        return movementFlags
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(recyclerView, viewHolder, target), this, false, 4872, 2)
        if (patchMethodArguments.isSupported) return patchMethodArguments.result as Boolean
        AppMethodBeat.i(68462);
        // Dragging row 2 over row 1 calls onMove(2, 1); returning true tells ItemTouchHelper that
        // the item now sits at the target position. Positions may be NO_POSITION (-1) for a holder
        // being removed and are passed through unchanged.
        val moved = dragListener?.onMove(viewHolder.adapterPosition, target.adapterPosition) ?: false
        AppMethodBeat.o(68462);
        return moved
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(viewHolder, direction), this, false, 4872, 3)
        if (patchMethodArguments.isSupported) return
        AppMethodBeat.i(68464);
        AppMethodBeat.o(68464);
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(recyclerView, viewHolder), this, false, 4872, 4)
        if (patchMethodArguments.isSupported) return
        AppMethodBeat.i(68467);
        super.clearView(recyclerView, viewHolder)
        // clearView runs after the drop animation finishes, once per drag, which makes it the
        // point where the listener sees the final order.
        dragListener?.onDragFinished(recyclerView, viewHolder)
        AppMethodBeat.o(68467);
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }


    /**
     * onMove gets source and target adapter positions, and its result goes straight back to
     * ItemTouchHelper; onDragFinished receives the dragged holder after the drag ends.
     */
    interface OnItemTouchDragListener {
        fun onMove(srcPosition: Int, targetPosition: Int): Boolean
        fun onDragFinished(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
    }
}
