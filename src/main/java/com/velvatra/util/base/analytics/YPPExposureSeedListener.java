/*
 * Tracks which RecyclerView items have been shown on screen and reports them in batches.
 * exposeVisibleItems checks how much of each child is visible, and exposeView records each new
 * adapter position in exposedPositions and pendingPositions and notifies the listener per item.
 * uploadSeeds hands the pending batch to the listener, but only while scrolling is idle. The first
 * global layout that finds children runs one initial pass. ExposureScrollListener keeps
 * scrollState current, flushes on every state change and re-runs exposure while the list scrolls.
 */
package com.velvatra.util.base.analytics;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class YPPExposureSeedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public RecyclerView recyclerView;
    public int scrollState;

    /**
     * Holds every position ever exposed, so each item is counted once. pendingPositions holds the
     * positions not yet accepted by onUploadSeed.
     */
    public List<Integer> exposedPositions;
    public List<Integer> pendingPositions;

    public boolean enabled;
    /**
     * While this is true, the next global layout that finds children runs the initial exposure and
     * upload. It is then cleared, so later layouts do no work.
     */
    public boolean initPending;

    /**
     * A single Rect is reused for every child's getLocalVisibleRect, so none is allocated per
     * check.
     */
    public Rect visibleRect;

    public OnExposureSeedListener listener;

    @Override
    public void onGlobalLayout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17659, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(85986);
        // Layouts that happen before items are attached are ignored, so the initial pass is not
        // spent on an empty list.
        if (recyclerView.getChildCount() == 0) {
            AppMethodBeat.o(85986);
            return;
        }
        if (initPending) {
            exposeVisibleItems();
            uploadSeeds();
            initPending = false;
        }
        AppMethodBeat.o(85986);
    }

    public void exposeVisibleItems() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17659, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(85991);
        if (!enabled) {
            AppMethodBeat.o(85991);
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            AppMethodBeat.o(85991);
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                child.getLocalVisibleRect(visibleRect);
                // 可见高度超过一半才算曝光
                if (visibleRect.height() > child.getHeight() / 2) {
                    if (visibleRect.top < recyclerView.getBottom()) {
                        exposeView(child);
                    }
                }
            }
        }
        AppMethodBeat.o(85991);
    }

    public final boolean exposeView(View child) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{child}, this, false, 17659, 2);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(86030);
        // The adapter position is -1 for a child that is being removed or is not yet bound, and
        // such a child is not recorded.
        int pos = recyclerView.getChildAdapterPosition(child);
        if (pos < 0) {
            AppMethodBeat.o(86030);
            return false;
        }

        if (exposedPositions.contains(pos)) {
            AppMethodBeat.o(86030);
            return false;
        }
        exposedPositions.add(pos);
        pendingPositions.add(pos);

        if (listener != null) {
            listener.onExposureSeed(pos);
        }
        AppMethodBeat.o(86030);
        return true;
    }

    public final void uploadSeeds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17659, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(86033);
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            AppMethodBeat.o(86033);
            return;
        }
        // The listener receives the pendingPositions list itself, and that list is cleared after a
        // true return, so the listener must copy anything it keeps. On a false return, or with no
        // listener, the batch stays for the next idle flush.
        if (pendingPositions.size() > 0) {
            if (listener != null && listener.onUploadSeed(pendingPositions)) {
                pendingPositions.clear();
            }
        }
        AppMethodBeat.o(86033);
    }

    /**
     * Static accessors used by the scroll listener in ExposureScrollListener.
     */
    public static int getScrollState(YPPExposureSeedListener owner) {
        return owner.scrollState;
    }

    /**
     * Stores the state and returns the same value.
     */
    public static int setScrollState(YPPExposureSeedListener owner, int scrollState) {
        owner.scrollState = scrollState;
        return scrollState;
    }

    public static void flushSeeds(YPPExposureSeedListener owner) {
        AppMethodBeat.i(86084);
        owner.uploadSeeds();
        AppMethodBeat.o(86084);
    }

    public static boolean isEnabled(YPPExposureSeedListener owner) {
        return owner.enabled;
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

    public static class ExposureScrollListener extends RecyclerView.OnScrollListener {

        public YPPExposureSeedListener owner;

        @Override
        public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
            if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(newState)}, this, false, 17658, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(85968);
            super.onScrollStateChanged(recyclerView, newState);
            // The state is stored before the flush, so a change to idle uploads at once, while
            // flushes during dragging or settling return early.
            YPPExposureSeedListener.setScrollState(owner, newState);
            YPPExposureSeedListener.flushSeeds(owner);
            AppMethodBeat.o(85968);
        }

        @Override
        public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 17658, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(85979);
            super.onScrolled(recyclerView, dx, dy);
            if (!YPPExposureSeedListener.isEnabled(owner)) {
                AppMethodBeat.o(85979);
                return;
            }
            // 快速惯性滑动时不统计曝光
            if (YPPExposureSeedListener.getScrollState(owner) == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) {
                AppMethodBeat.o(85979);
                return;
            }
            owner.exposeVisibleItems();
            AppMethodBeat.o(85979);
        }
    }
}
