package com.ixrovio.basemoments.data.response;

import android.view.View;

import com.mivomex.common.list_item_visibility.items.ListItem;

/**
 * One row of a moments list for the visibility calculator: when the row becomes the most visible
 * one, the callback is told its view and adapter position so that the list can play its video.
 */
public class VideoCalculateItem implements ListItem {

    public interface ItemCallback {
        void onItemActive(View view, int position);
    }

    private ItemCallback mItemCallback;

    public void setmItemCallback(ItemCallback itemCallback) {
        this.mItemCallback = itemCallback;
    }

    @Override
    public void setActive(View view, int position) {
        if (mItemCallback != null) {
            mItemCallback.onItemActive(view, position);
        }
    }

    /**
     * Nothing to undo: the list stops its player when the next row becomes active.
     */
    @Override
    public void deactivate(View view, int position) {
    }
}
