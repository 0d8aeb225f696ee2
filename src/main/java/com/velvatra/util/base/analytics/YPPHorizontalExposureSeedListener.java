/*
 * The horizontal counterpart of the exposure tracker: an item counts as seen once more than half
 * of its width is visible. Each new adapter position is recorded once, and pending positions are
 * uploaded in batches while scrolling is idle. The constructor sets up the state and registers two
 * listeners on the RecyclerView. A global layout listener runs the first exposure and upload once
 * items exist. A scroll listener tracks scroll state, flushes on every state change and re-exposes
 * items during scrolls. reset clears what has been recorded and re-arms the initial pass for the
 * next layout.
 */
package com.velvatra.util.base.analytics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class YPPHorizontalExposureSeedListener {
    public final RecyclerView recyclerView;
    public int scrollState;

    public final List<Integer> exposedPositions;
    public final List<Integer> pendingPositions;

    /**
     * Starts as true, and nothing shown here changes it. When false, exposeVisibleItems and
     * onScrolled return without recording anything.
     */
    public boolean enabled;
    public boolean initPending;

    public final Rect visibleRect;

    /**
     * When the listener is null, items are still recorded but pending positions are never cleared,
     * because clearing needs a true return from onUploadSeed.
     */
    public final OnExposureSeedListener listener;

    /**
     * The tracker starts enabled and with the initial pass armed, so the first layout that finds
     * children exposes what is on screen.
     */
    public YPPHorizontalExposureSeedListener(RecyclerView recyclerView, OnExposureSeedListener listener) {
        AppMethodBeat.i(86116);
        exposedPositions = new ArrayList<>();
        pendingPositions = new ArrayList<>();
        enabled = true;
        initPending = true;
        visibleRect = new Rect();

        this.recyclerView = recyclerView;
        this.listener = listener;

        // Neither listener is stored in a field. The layout listener keeps firing on every layout,
        // but it does nothing while initPending is false.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutReady);
        // The scroll callbacks below mirror YPPExposureSeedListener.ExposureScrollListener, using dx instead of dy.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(newState)}, this, false, 17660, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(86099);
                super.onScrollStateChanged(recyclerView, newState);
                // The state is set before the flush, so reaching idle uploads right away, while
                // flushes during dragging or settling return early.
                YPPHorizontalExposureSeedListener.setScrollState(YPPHorizontalExposureSeedListener.this, newState);
                YPPHorizontalExposureSeedListener.flushSeeds(YPPHorizontalExposureSeedListener.this);
                AppMethodBeat.o(86099);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 17660, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(86105);
                super.onScrolled(recyclerView, dx, dy);
                if (!YPPHorizontalExposureSeedListener.isEnabled(YPPHorizontalExposureSeedListener.this)) {
                    AppMethodBeat.o(86105);
                    return;
                }
                // 快速惯性滑动时不统计曝光
                if (YPPHorizontalExposureSeedListener.getScrollState(YPPHorizontalExposureSeedListener.this) == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dx) > 50) {
                    AppMethodBeat.o(86105);
                    return;
                }
                YPPHorizontalExposureSeedListener.this.exposeVisibleItems();
                AppMethodBeat.o(86105);
            }
        });
        AppMethodBeat.o(86116);
    }

    public static int getScrollState(YPPHorizontalExposureSeedListener owner) {
        return owner.scrollState;
    }

    public static int setScrollState(YPPHorizontalExposureSeedListener owner, int scrollState) {
        owner.scrollState = scrollState;
        return scrollState;
    }

    public static void flushSeeds(YPPHorizontalExposureSeedListener owner) {
        AppMethodBeat.i(86136);
        owner.uploadSeeds();
        AppMethodBeat.o(86136);
    }

    public static boolean isEnabled(YPPHorizontalExposureSeedListener owner) {
        return owner.enabled;
    }

    /**
     * Runs on every global layout. Layouts without children are skipped so the initial pass waits
     * for real items.
     */
    private void onLayoutReady() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17661, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(86135);
        if (recyclerView.getChildCount() == 0) {
            AppMethodBeat.o(86135);
            return;
        }
        if (initPending) {
            exposeVisibleItems();
            uploadSeeds();
            initPending = false;
        }
        AppMethodBeat.o(86135);
    }

    public void exposeVisibleItems() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17661, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(86117);
        if (!enabled) {
            AppMethodBeat.o(86117);
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            AppMethodBeat.o(86117);
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                child.getLocalVisibleRect(visibleRect);
                // 可见宽度超过一半才算曝光
                if (visibleRect.width() > child.getWidth() / 2) {
                    exposeView(child);
                }
            }
        }
        AppMethodBeat.o(86117);
    }

    public final boolean exposeView(View child) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{child}, this, false, 17661, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(86119);
        int pos = recyclerView.getChildAdapterPosition(child);
        // A position of -1 means the child is being removed or is not yet bound, so it is skipped.
        if (pos < 0) {
            AppMethodBeat.o(86119);
            return false;
        }
        // An already exposed position returns false and does not notify the listener again.
        if (exposedPositions.indexOf(pos) >= 0) {
            AppMethodBeat.o(86119);
            return false;
        }

        exposedPositions.add(pos);
        pendingPositions.add(pos);

        if (listener != null) {
            listener.onExposureSeed(pos);
        }
        AppMethodBeat.o(86119);
        return true;
    }

    /**
     * After a reset, positions seen before are exposed and reported again, and pending positions
     * not yet uploaded are dropped. The initial pass runs at the next global layout, not here.
     */
    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17661, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(86123);
        exposedPositions.clear();
        pendingPositions.clear();
        initPending = true;
        AppMethodBeat.o(86123);
    }

    public final void uploadSeeds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17661, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(86121);
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            AppMethodBeat.o(86121);
            return;
        }
        // The listener gets the live pendingPositions list, which is cleared only after a true
        // return. A false return keeps the batch for a retry at the next idle state change or the
        // initial layout pass.
        if (pendingPositions.size() > 0) {
            if (listener != null && listener.onUploadSeed(pendingPositions)) {
                pendingPositions.clear();
            }
        }
        AppMethodBeat.o(86121);
    }

    public interface OnExposureSeedListener {
        /**
         * 曝光时触发
         *
         * @param position
         */
        void onExposureSeed(int position);

        /**
         * 返回true认为上传完成，否则更新失败需要重新尝试上传
         *
         * @param list
         * @return
         */
        boolean onUploadSeed(List<Integer> list);
    }
}
