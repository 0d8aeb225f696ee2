/*
 * Gives every item the same fixed right and bottom offsets, taken from the constructor or later
 * set on the public fields; the super call clears left and top to 0 before those two sides are
 * written.
 */
package com.elralix.ui.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    public int right;
    public int bottom;

    public ItemDecoration(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 15896, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(55811);
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = right;
        outRect.bottom = bottom;
        AppMethodBeat.o(55811);
    }
}
