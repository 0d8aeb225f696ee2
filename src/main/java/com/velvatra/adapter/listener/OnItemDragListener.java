/*
 * Lets callers follow a row drag from its start through each move to the drop.
 */
package com.velvatra.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag callbacks of BaseItemDraggableAdapter; positions are data indexes.
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Called once per step; from and to are the data indexes of source and target.
     */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
