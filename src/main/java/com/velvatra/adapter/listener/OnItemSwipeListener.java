/*
 * Lets callers follow a row swipe: its start, each drawn frame of movement, completion and the
 * reset of the row view.
 */
package com.velvatra.adapter.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe callbacks of BaseItemDraggableAdapter; positions are data indexes.
 */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * canvas is where the moving row is drawn; dX and dY give its offset for this frame.
     */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
