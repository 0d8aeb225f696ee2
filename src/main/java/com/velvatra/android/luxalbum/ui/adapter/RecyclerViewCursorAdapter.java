/*
 * Adapts a Cursor to RecyclerView: the item count is the row count, and each bind or type lookup
 * first moves the cursor to the position and then hands it to the subclass. Item ids come from the
 * _id column when it exists. swapCursor replaces the data and redraws.
 */
package com.velvatra.android.luxalbum.ui.adapter;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a cursor: one item per row, the row's _id as stable id.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;
    private int rowIdColumn = -1;

    public RecyclerViewCursorAdapter(Cursor cursor) {
        // With stable ids, RecyclerView can match rows across cursor swaps through getItemId.
        setHasStableIds(true);
        // No notify here, since nothing observes the adapter yet.
        changeCursor(cursor, false);
    }

    public abstract void onBindCursorViewHolder(VH holder, Cursor cursor);

    public abstract int resolveItemType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A closed or null cursor, or a position past the end, leaves the holder unbound.
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            return;
        }
        onBindCursorViewHolder(holder, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            // Falls back to view type 0 when the row cannot be reached, so resolveItemType always
            // gets a positioned cursor.
            return 0;
        }
        return resolveItemType(position, cursor);
    }

    @Override
    public int getItemCount() {
        return isDataValid(cursor) ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isDataValid(cursor) || rowIdColumn < 0 || !cursor.moveToPosition(position)) {
            // Without an _id column or a reachable row, the position itself serves as the id.
            return position;
        }
        return cursor.getLong(rowIdColumn);
    }

    public void swapCursor(Cursor newCursor) {
        changeCursor(newCursor, true);
    }

    /**
     * Installs newCursor; with notify the list is redrawn at once, else the caller redraws.
     */
    public void changeCursor(Cursor newCursor, boolean notify) {
        // Passing the current cursor again is a no-op, so it causes no redraw.
        if (newCursor == cursor) {
            return;
        }
        cursor = newCursor;
        // -1 marks a cursor without an _id column; getItemId then falls back to positions.
        rowIdColumn = newCursor != null ? newCursor.getColumnIndex(MediaStore.Files.FileColumns._ID) : -1;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
