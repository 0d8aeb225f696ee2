/*
 * A scroll listener that keeps an overlay header view in step with a StickyListAdapter. After each
 * vertical scroll it takes the list row just under the header's top edge. It binds the nearest
 * sticky row at or above that row into the header, or hides the header if there is none. It then
 * looks at the row just under the header's bottom edge. If that row is sticky and has moved up
 * into the header, the header is shifted up by the overlap so the next section appears to push it
 * out. The header's top and bottom are used directly as RecyclerView coordinates, so the overlay
 * must share the list's origin.
 */
package com.bx.bxui.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

public class StickyScrollListener extends RecyclerView.OnScrollListener {
    private final View headerView;
    private final StickyListAdapter adapter;
    /**
     * Holds the last sticky position bound into the header, or NO_POSITION before any has been
     * bound.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    /**
     * Extra vertical distance added to both probe points, in pixels.
     */
    private int headerOffset = 0;

    public StickyScrollListener(@NonNull View view, StickyListAdapter adapter) {
        this(view, adapter, 0);
    }

    public StickyScrollListener(@NonNull View view, StickyListAdapter adapter, int headerOffset) {
        AppMethodBeat.i(26256);
        this.headerView = view;
        this.adapter = adapter;
        this.headerOffset = headerOffset;
        // Starts hidden, because no sticky row is known until the first update.
        headerView.setVisibility(View.INVISIBLE);
        AppMethodBeat.o(26256);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        AppMethodBeat.i(26257);
        super.onScrolled(recyclerView, dx, dy);

        // Scrolls with no vertical movement cannot change which row sits under the header, so the
        // update is skipped.
        if (dy == 0) {
            AppMethodBeat.o(26257);
            return;
        }

        updateStickyHeader(recyclerView);
        AppMethodBeat.o(26257);
    }

    /**
     * Can also be called directly, for example after the data changes, to refresh the header
     * without a scroll.
     */
    public void updateStickyHeader(RecyclerView recyclerView) {
        AppMethodBeat.i(26258);
        View headerView = null;
        // Probes at half the header's measured width, one pixel below its top plus the offset, to
        // pick the row under the header. This local variable shadows the header field, which is
        // why the field is reached through this.headerView.
        headerView = recyclerView.findChildViewUnder(this.headerView.getMeasuredWidth() / 2, this.headerView.getTop() + headerOffset + 1);

        // With no row at that point, both the header binding and its translation are left as they
        // were.
        if (headerView == null) {
            AppMethodBeat.o(26258);
            return;
        }

        int position = recyclerView.getChildAdapterPosition(headerView);
        if (position >= 0) {
            if (adapter.isStickyPosition(position)) {
                currentPosition = position;
                adapter.refreshHeader(position);
                this.headerView.setVisibility(View.VISIBLE);
            } else {
                // Not a sticky row itself, so the header shows the closest sticky row above it.
                int stickyflag = adapter.getHeaderPosition(position);
                if (stickyflag >= 0) {
                    if (stickyflag != currentPosition) {
                        currentPosition = stickyflag;
                    }
                    adapter.refreshHeader(stickyflag);
                    this.headerView.setVisibility(View.VISIBLE);
                } else {
                    this.headerView.setVisibility(View.INVISIBLE);
                }
            }
        }

        View transInfoView = recyclerView.findChildViewUnder(this.headerView.getMeasuredWidth() / 2, this.headerView.getBottom() + headerOffset + 1);
        if (transInfoView != null) {
            int transinfoposition = recyclerView.getChildAdapterPosition(transInfoView);

            if (transinfoposition >= 0 && adapter.isStickyPosition(transinfoposition)) {
                // For example, with the header bottom at 100, offset 0 and the next sticky row's
                // top at 80, transY is -20. That lifts the header by 20 px. If the top is 120
                // instead, the else branch resets it to 0.
                int transY = transInfoView.getTop() - (this.headerView.getBottom() + headerOffset);
                if (transInfoView.getTop() <= this.headerView.getBottom() + headerOffset) {

                    ViewCompat.setTranslationY(this.headerView, transY);
                    onHeaderOffsetChanged(transInfoView, transY);
                } else {
                    ViewCompat.setTranslationY(this.headerView, 0);
                    onHeaderOffsetChanged(transInfoView, 0);
                }
            } else {
                ViewCompat.setTranslationY(this.headerView, 0);
                onHeaderOffsetChanged(transInfoView, 0);
            }

        } else {
            LogUtil.d("StickyScrollListener: transInfoView is null !");
        }
        AppMethodBeat.o(26258);
    }

    /**
     * Empty hook called with the probed lower row and the translation just applied, 0 when no push
     * is in effect. Subclasses may override it.
     */
    public void onHeaderOffsetChanged(View view, int offset) {

    }

    /**
     * The two queries the listener needs from its adapter.
     */
    public interface StickyHeaderAdapter {
        boolean isStickyPosition(int position);

        int getHeaderPosition(int inhabitedTransIndex);
    }
}
