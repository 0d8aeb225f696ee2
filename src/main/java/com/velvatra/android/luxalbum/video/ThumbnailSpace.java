/*
 * Adds space px to the left of the item at adapter position 0 and to the right of the item at
 * count - 1, so the first and last thumbnails can scroll clear of the strip's ends.
 */
package com.velvatra.android.luxalbum.video;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets the thumbnail strip: space before the first thumbnail and after the last of count.
 */
public class ThumbnailSpace extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public ThumbnailSpace(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        // With count 1, the single item gets space on both sides.
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}
