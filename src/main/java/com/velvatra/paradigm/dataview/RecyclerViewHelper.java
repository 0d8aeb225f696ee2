/*
 * Static lookups of the first visible, or first fully visible, adapter position of a RecyclerView.
 * They return -1 when the layout manager is neither a GridLayoutManager nor a LinearLayoutManager.
 */
package com.velvatra.paradigm.dataview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class RecyclerViewHelper {
    public static int findFirstVisiblePosition(RecyclerView rv) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{rv}, null, true, 12412, 0);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }

        AppMethodBeat.i(45586);
        // Stays -1 for a StaggeredGridLayoutManager or when there is no layout manager;
        // LinearLayoutManager also returns -1 when nothing is laid out.
        int firstPosition = -1;
        // rv must not be null, or this throws a NullPointerException.
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so both branches call the same method;
        // the grid check simply comes first.
        if (layoutManager instanceof GridLayoutManager) {
            firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        AppMethodBeat.o(45586);
        return firstPosition;
    }

    public static int findFirstCompletelyVisiblePosition(RecyclerView rv) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{rv}, null, true, 12412, 1);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }

        AppMethodBeat.i(45588);
        // Same -1 default; with a cut-off top row this skips to the next row, e.g. 3 in a 3-column
        // grid whose row 0 to 2 is partly scrolled away.
        int firstPosition = -1;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            firstPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        AppMethodBeat.o(45588);
        return firstPosition;
    }
}
