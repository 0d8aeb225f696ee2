/*
 * Static setup helpers that give a RecyclerView a layout manager, a scroll bar along its scroll
 * axis, a DefaultItemAnimator, and an optional divider decoration. The vertical and horizontal
 * entry points only fix the orientation and call setupList, setupGrid or setupStaggeredGrid.
 * setupList builds a ListDivider from a colour and passes it to setupLinearLayout. Each helper
 * replaces the layout manager and the item animator, but adds its decoration on top of any already
 * present, so calling one twice stacks two dividers.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecyclerViewUtil {

    public interface LayoutType {
    }

    /**
     * Vertical list with a bar of the given colour under each item, half a dp thick by
     * ListDivider's default.
     */
    public static void setupVerticalList(RecyclerView recyclerView, @ColorInt int dividerColor) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dividerColor)}, null, true, 12413, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(45593);
        setupList(recyclerView, dividerColor, LinearLayoutManager.VERTICAL);
        AppMethodBeat.o(45593);
    }

    /**
     * Horizontal list with a bar to the right of each item.
     */
    public static void setupHorizontalList(RecyclerView recyclerView, @ColorInt int dividerColor) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dividerColor)}, null, true, 12413, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(45596);
        setupList(recyclerView, dividerColor, LinearLayoutManager.HORIZONTAL);
        AppMethodBeat.o(45596);
    }

    /**
     * manager may be null, and setupGrid then creates one with spanCount; a manager that is passed
     * in keeps its own span count.
     */
    public static void setupVerticalGrid(RecyclerView recyclerView, GridLayoutManager manager, int spanCount, RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, manager, new Integer(spanCount), dividerDecoration}, null, true, 12413, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(45601);
        setupGrid(recyclerView, manager, LinearLayoutManager.VERTICAL, spanCount, dividerDecoration);
        AppMethodBeat.o(45601);
    }

    public static void setupHorizontalGrid(RecyclerView recyclerView, GridLayoutManager manager, int spanCount, RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, manager, new Integer(spanCount), dividerDecoration}, null, true, 12413, 5).isSupported) {
            return;
        }

        AppMethodBeat.i(45606);
        setupGrid(recyclerView, manager, LinearLayoutManager.HORIZONTAL, spanCount, dividerDecoration);
        AppMethodBeat.o(45606);
    }

    /**
     * spanCount columns of varying height that scroll vertically; dividerDecoration may be null.
     */
    public static void setupVerticalStaggeredGrid(RecyclerView recyclerView, int spanCount, RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(spanCount), dividerDecoration}, null, true, 12413, 9).isSupported) {
            return;
        }

        AppMethodBeat.i(45616);
        setupStaggeredGrid(recyclerView, LinearLayoutManager.VERTICAL, spanCount, dividerDecoration);
        AppMethodBeat.o(45616);
    }

    public static void setupHorizontalStaggeredGrid(RecyclerView recyclerView, int spanCount, RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(spanCount), dividerDecoration}, null, true, 12413, 10).isSupported) {
            return;
        }

        AppMethodBeat.i(45618);
        setupStaggeredGrid(recyclerView, LinearLayoutManager.HORIZONTAL, spanCount, dividerDecoration);
        AppMethodBeat.o(45618);
    }

    public static void setupList(RecyclerView recyclerView, @ColorInt int dividerColor, int layoutType) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dividerColor), new Integer(layoutType)}, null, true, 12413, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(45620);
        ListDivider decoration = null;
        // Color.TRANSPARENT, which is 0, turns the divider off: decoration stays null and
        // setupLinearLayout adds none. Any other value, even one with zero alpha but non-zero RGB,
        // still creates a ListDivider.
        if (dividerColor != Color.TRANSPARENT) {
            // ListDivider validates layoutType, so a value other than HORIZONTAL or VERTICAL
            // throws here, before the layout manager is set.
            decoration = new ListDivider(recyclerView.getContext(), layoutType, dividerColor);
        }
        setupLinearLayout(recyclerView, layoutType, decoration);
        AppMethodBeat.o(45620);
    }


    public static void setupLinearLayout(RecyclerView recyclerView,
                                         int layoutType,
                                         @Nullable RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(layoutType), dividerDecoration}, null, true, 12413, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(45624);
        Context context = recyclerView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // setOrientation throws IllegalArgumentException for any value but HORIZONTAL or VERTICAL.
        linearLayoutManager.setOrientation(layoutType);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the scroll bar for the scroll axis is enabled; the other one is left as it was.
        if (layoutType == LinearLayoutManager.HORIZONTAL) {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        // Replaces any item animator already set.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (dividerDecoration != null) {
            recyclerView.addItemDecoration(dividerDecoration);
        }
        AppMethodBeat.o(45624);
    }

    public static void setupGrid(RecyclerView recyclerView,
                                 GridLayoutManager layoutManager,
                                 int layoutType,
                                 int spanCount,
                                 @Nullable RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, layoutManager, new Integer(layoutType), new Integer(spanCount), dividerDecoration}, null, true, 12413, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(45628);
        // A GridLayoutManager supplied by the caller keeps its own span count and span size
        // lookup; only its orientation changes here.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        }
        // Reorients even a manager the caller supplied, e.g. a manager built vertical becomes
        // horizontal in setupHorizontalGrid.
        layoutManager.setOrientation(layoutType);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutType == LinearLayoutManager.HORIZONTAL) {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (dividerDecoration != null) {
            recyclerView.addItemDecoration(dividerDecoration);
        }
        AppMethodBeat.o(45628);
    }

    public static void setupStaggeredGrid(RecyclerView recyclerView,
                                          int layoutType,
                                          int spanCount,
                                          @Nullable RecyclerView.ItemDecoration dividerDecoration) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(layoutType), new Integer(spanCount), dividerDecoration}, null, true, 12413, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(45629);
        // StaggeredGridLayoutManager takes spanCount before orientation, and its constructor
        // throws for a spanCount below 1.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, layoutType));
        if (layoutType == LinearLayoutManager.HORIZONTAL) {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        // As in the other helpers, this replaces the animator, while the decoration below is added
        // alongside any existing ones.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (dividerDecoration != null) {
            recyclerView.addItemDecoration(dividerDecoration);
        }
        AppMethodBeat.o(45629);
    }
}
