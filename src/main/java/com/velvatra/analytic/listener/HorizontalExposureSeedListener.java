/*
 * Width-based counterpart of ExposureSeedListener for lists that scroll sideways. Its state lives
 * in public fields of the outer class, which the nested listeners reach through their owner field.
 * The first layout with children collects and uploads once. Each scroll collects, unless a fling
 * steps more than 50 px horizontally, and each scroll-state change tries an upload that succeeds
 * only when the list is idle with positions pending. A child counts as exposed when more than half
 * of its width is visible, with no further edge test.
 */
package com.velvatra.analytic.listener;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * Horizontal variant of ExposureSeedListener that judges visibility by width. Its layout and
 * scroll handling are in FirstLayoutListener and SeedScrollListener.
 */
public class HorizontalExposureSeedListener {

    public interface OnExposureSeedListener {
        void onExposureSeed(int position);

        /**
         * 返回 true 时清空待上报数据
         */
        boolean onUploadSeed(List<Integer> positions);
    }

    public RecyclerView recyclerView;
    /**
     * Positions recorded so far, checked with indexOf so each position is reported only once.
     */
    public List<Integer> exposedPositions;
    /**
     * Positions awaiting an accepted onUploadSeed; the list is passed to the callback by
     * reference.
     */
    public List<Integer> pendingUpload;
    /**
     * Latest scroll state, written by SeedScrollListener and compared with SCROLL_STATE_IDLE
     * before each upload.
     */
    public int scrollState;
    public boolean enabled;
    /**
     * Read and then set false by FirstLayoutListener, so the first-layout pass runs only once.
     */
    public boolean pendingLayout;
    public OnExposureSeedListener callback;
    /**
     * Scratch rectangle reused for each child's visible area.
     */
    public Rect visibleRect;

    /**
     * 采集需要曝光的种子
     */
    public void collectVisibleSeeds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17459, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35349);
        if (!enabled) {
            AppMethodBeat.o(35349);
            return;
        }
        long start = System.currentTimeMillis();
        int childCount = recyclerView.getChildCount();
        if (childCount != 0) {
            View target;
            for (int i = 0; i < childCount; i++) {
                target = recyclerView.getChildAt(i);
                if (target != null) {
                    target.getLocalVisibleRect(visibleRect);
                    // More than half the width must be visible: a 300 px item needs 151 px. Unlike
                    // the vertical listener, the rectangle's position is not also compared with
                    // the list's edge.
                    if (visibleRect.width() > target.getWidth() / 2) {
                        recordSeed(target);
                    }
                }
            }

        }
        long end = System.currentTimeMillis();
        // Logs the scan time in milliseconds through Android Log.
        Log.i("ExposureSeed", "cost time:" + (end - start));
        AppMethodBeat.o(35349);
    }

    /* 记录该 View 所在位置的曝光，已记录过的位置不重复记录 */
    public final boolean recordSeed(View v) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{v}, this, false, 17459, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(35351);
        // Gives -1 (NO_POSITION) for a view that has no current adapter position, which the check
        // below rejects.
        int position = recyclerView.getChildAdapterPosition(v);
        // Repeated passes over the same item record it only once.
        if (position >= 0 && (exposedPositions.indexOf(position) < 0)) {
            exposedPositions.add(position);
            pendingUpload.add(position);
            if (callback != null) {
                callback.onExposureSeed(position);
            }
            AppMethodBeat.o(35351);
            return true;
        }
        AppMethodBeat.o(35351);
        return false;
    }

    /**
     * 上报埋点
     */
    public final void uploadPendingSeeds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17459, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35353);
        // Same gate as the vertical listener: the list must be idle and something must be pending.
        if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE && this.pendingUpload.size() > 0) {
            if (callback != null) {
                // The list is cleared only on a true return, so a declined batch is offered again
                // with any later positions appended.
                if (callback.onUploadSeed(pendingUpload)) {
                    this.pendingUpload.clear();
                }
            }
        }
        AppMethodBeat.o(35353);
    }

    // 首次布局完成后采集并上报
    public static class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Outer instance whose state this listener reads and writes.
         */
        public HorizontalExposureSeedListener owner;

        @Override
        public void onGlobalLayout() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 17457, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(35339);
            // Waits for a layout with children, then runs once until pendingLayout is set true
            // again.
            if (owner.recyclerView.getChildCount() != 0 && owner.pendingLayout) {
                owner.collectVisibleSeeds();
                owner.uploadPendingSeeds();
                owner.pendingLayout = false;
            }
            AppMethodBeat.o(35339);
        }
    }

    // 横向滚动时采集，滚动状态变化时上报
    public static class SeedScrollListener extends RecyclerView.OnScrollListener {
        public HorizontalExposureSeedListener owner;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(newState)}, this, false, 17458, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(35342);
            super.onScrollStateChanged(recyclerView, newState);
            // Stored before the upload call, so a change to IDLE lets pending positions go out.
            owner.scrollState = newState;
            //滚动停止后如果还存在未上传的数据，立即上报
            owner.uploadPendingSeeds();
            AppMethodBeat.o(35342);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 17458, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(35344);
            super.onScrolled(recyclerView, dx, dy);
            if (!owner.enabled) {
                AppMethodBeat.o(35344);
                return;
            }
            //惯性快速滚动时不采集
            if (owner.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (Math.abs(dx) > 50) {
                    AppMethodBeat.o(35344);
                    return;
                }
            }
            owner.collectVisibleSeeds();
            AppMethodBeat.o(35344);
        }
    }
}
