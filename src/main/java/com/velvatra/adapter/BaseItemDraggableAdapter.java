/*
 * Extends BaseQuickAdapter with drag-to-reorder and swipe-to-remove for the items in mData.
 * onBindViewHolder tags each item's drag-handle view with its holder. It attaches a long-click or
 * a touch listener, and either one asks itemTouchHelper to start dragging that holder. The onItem*
 * methods convert holder positions to data indices by subtracting the header count, change mData,
 * and notify RecyclerView using adapter positions. They then forward to the optional drag or swipe
 * listener when the matching enabled flag is on. Each public method first lets PatchDispatcher
 * take over when it reports the call as supported.
 */
package com.velvatra.adapter;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.listener.OnItemDragListener;
import com.velvatra.adapter.listener.OnItemSwipeListener;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Collections;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Gates only the swipe listener callbacks; onItemSwiped removes the item whether this is true
     * or not.
     */
    public boolean swipeEnabled;
    public boolean dragEnabled;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Chosen at bind time: true attaches longClickListener, false attaches touchListener, which
     * starts the drag on touch-down.
     */
    public boolean longPressDrag;
    /**
     * View id of the drag handle inside an item. A value of 0 means no handle, so onBindViewHolder
     * attaches no drag listener.
     */
    public int dragHandleId;
    public OnItemDragListener dragListener;
    public OnItemSwipeListener swipeListener;
    /**
     * Returns true in every case, consuming the long click even when no drag starts because
     * itemTouchHelper is null or dragging is disabled.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{view}, this, false, 18557, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(35438);
            if (BaseItemDraggableAdapter.this.itemTouchHelper != null && BaseItemDraggableAdapter.this.dragEnabled) {
                // The holder comes from the tag that onBindViewHolder stored on this handle view.
                BaseItemDraggableAdapter.this.itemTouchHelper.startDrag((RecyclerView.ViewHolder) view.getTag(R.id.BaseQuickAdapter_viewholder_support));
            }
            AppMethodBeat.o(35438);
            return true;
        }
    };
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{view, motionEvent}, this, false, 18558, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(35441);
            // An action of 0 is ACTION_DOWN. On it the drag starts immediately and the event is
            // consumed; every other event returns false and passes through.
            if (MotionEventCompat.getActionMasked(motionEvent) == 0 && !BaseItemDraggableAdapter.this.longPressDrag) {
                if (BaseItemDraggableAdapter.this.itemTouchHelper != null && BaseItemDraggableAdapter.this.dragEnabled) {
                    BaseItemDraggableAdapter.this.itemTouchHelper.startDrag((RecyclerView.ViewHolder) view.getTag(R.id.BaseQuickAdapter_viewholder_support));
                }
                AppMethodBeat.o(35441);
                return true;
            }
            AppMethodBeat.o(35441);
            return false;
        }
    };

    protected BaseItemDraggableAdapter() {
        super(0);
    }

    /**
     * Converts an adapter position to a data index. For example, with one header, adapter position
     * 3 becomes index 2. A holder with no position (-1) gives a negative value, which
     * isValidPosition rejects.
     */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{viewHolder}, this, false, 18559, 5);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return viewHolder.getAdapterPosition() - this.getHeaderLayoutCount();
    }

    public boolean hasDragHandle() {
        return this.dragHandleId != 0;
    }

    public final boolean isValidPosition(int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 18559, 13);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Valid data indices run from 0 up to size - 1. With an empty list, every position is
        // invalid.
        return position >= 0 && position < mData.size();
    }

    public boolean isDragEnabled() {
        return this.dragEnabled;
    }

    public boolean isSwipeEnabled() {
        return this.swipeEnabled;
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (PatchDispatcher.dispatch(new Object[]{viewHolder}, this, false, 18559, 8).isSupported) {
            return;
        }
        if (dragListener != null && dragEnabled) {
            dragListener.onItemDragStart(viewHolder, this.getViewHolderPosition(viewHolder));
        }
    }

    public void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder destViewHolder) {
        if (PatchDispatcher.dispatch(new Object[]{viewHolder, destViewHolder}, this, false, 18559, 7).isSupported) {
            return;
        }
        int position = this.getViewHolderPosition(viewHolder);
        int destPosition = this.getViewHolderPosition(destViewHolder);
        // The move is done only when both indices are inside mData. Otherwise the data stays
        // unchanged.
        if (this.isValidPosition(position) && this.isValidPosition(destPosition)) {
            int i;
            // The item travels by adjacent swaps, so the items in between shift by one. For
            // example, moving from 1 to 4 swaps (1,2), (2,3), (3,4): the item ends at 4, and the
            // old items 2 to 4 end at 1 to 3.
            if (position < destPosition) {
                for (i = position; i < destPosition; ++i) {
                    Collections.swap(this.mData, i, i + 1);
                }
            } else {
                for (i = position; i > destPosition; --i) {
                    Collections.swap(this.mData, i, i - 1);
                }
            }

            // Notifies using adapter positions, which include headers, not the data indices used
            // for the swaps.
            this.notifyItemMoved(viewHolder.getAdapterPosition(), destViewHolder.getAdapterPosition());
        }
        // The listener is called even when the move was rejected, and it receives the computed
        // data positions, which may be out of range.
        if (dragListener != null && dragEnabled) {
            dragListener.onItemDragMoving(viewHolder, position, destViewHolder, destPosition);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (PatchDispatcher.dispatch(new Object[]{viewHolder}, this, false, 18559, 6).isSupported) {
            return;
        }
        if (dragListener != null && dragEnabled) {
            dragListener.onItemDragEnd(viewHolder, this.getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        if (PatchDispatcher.dispatch(new Object[]{viewHolder}, this, false, 18559, 10).isSupported) {
            return;
        }
        if (swipeListener != null && swipeEnabled) {
            swipeListener.onItemSwipeStart(viewHolder, this.getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
        if (PatchDispatcher.dispatch(new Object[]{viewHolder}, this, false, 18559, 9).isSupported) {
            return;
        }
        if (swipeListener != null && swipeEnabled) {
            swipeListener.clearView(viewHolder, this.getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        if (PatchDispatcher.dispatch(new Object[]{viewHolder}, this, false, 18559, 11).isSupported) {
            return;
        }
        int position = this.getViewHolderPosition(viewHolder);
        if (this.isValidPosition(position)) {
            // Removes by data index, but notifies by adapter position. The listener then gets the
            // data index the item had.
            this.mData.remove(position);
            this.notifyItemRemoved(viewHolder.getAdapterPosition());
            if (swipeListener != null && swipeEnabled) {
                swipeListener.onItemSwiped(viewHolder, position);
            }
        }
    }

    public void onItemSwipeMove(Canvas canvas, RecyclerView.ViewHolder viewHolder, float x, float y, boolean isCurrentlyActive) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, viewHolder, new Float(x), new Float(y), new Boolean(isCurrentlyActive)}, this, false, 18559, 12).isSupported) {
            return;
        }
        if (swipeListener != null && swipeEnabled) {
            swipeListener.onItemSwipeMoving(canvas, viewHolder, x, y, isCurrentlyActive);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, new Integer(position)}, this, false, 18559, 0).isSupported) {
            return;
        }
        // The base binding runs first, so the holder's views exist before the handle is looked up.
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        // Four fixed view types never get a drag handle, and nothing is attached unless a touch
        // helper, dragging and a handle id are all present.
        if (itemTouchHelper != null
            && dragEnabled
            && viewType != 546
            && viewType != 273
            && viewType != 1365
            && viewType != 819 && hasDragHandle()) {
            View handleView = holder.getView(dragHandleId);
            if (handleView != null) {
                // Stores the current holder on the handle. A recycled view gets it overwritten on
                // each bind, so the drag listeners always find the holder now shown.
                handleView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
                if (longPressDrag) {
                    handleView.setOnLongClickListener(longClickListener);
                } else {
                    handleView.setOnTouchListener(touchListener);
                }
            }
        }
    }
}
