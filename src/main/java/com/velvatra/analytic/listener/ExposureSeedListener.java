/*
 * Tracks which RecyclerView adapter positions have been shown on screen and reports them in
 * batches. The constructor hooks a global layout listener, which collects and uploads once after
 * the first non-empty layout, and a scroll listener, which collects on each scroll and tries an
 * upload on each state change. collectVisibleSeeds treats a child as seen when more than half of
 * its height is visible. recordSeed queues each new position and notifies the callback.
 * uploadPendingSeeds hands over the queue only while the list is idle, and reset starts everything
 * over.
 */
package com.velvatra.analytic.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;

import java.util.ArrayList;
import java.util.List;

public class ExposureSeedListener {

    /**
     * Callback for single new exposures and for batch uploads of pending positions.
     */
    public interface OnExposureSeedListener {
        void onExposureSeed(int position);

        /**
         * 返回 true 时清空待上报数据
         */
        boolean onUploadSeed(List<Integer> positions);
    }

    public final RecyclerView recyclerView;

    /**
     * Every position recorded since the last reset, so each position is reported only once; the
     * indexOf lookup is linear in the list's size.
     */
    public List<Integer> exposedPositions = new ArrayList<Integer>();
    /**
     * Positions recorded but not yet accepted by onUploadSeed. The callback receives this same
     * list object, which is cleared after acceptance, so a callback that keeps the list must copy
     * it.
     */
    public List<Integer> pendingUpload = new ArrayList<>();

    public OnExposureSeedListener callback;

    /**
     * Last state seen by onScrollStateChanged. It starts at 0, which equals SCROLL_STATE_IDLE, so
     * the first-layout upload can run before any scroll.
     */
    public int scrollState;

    /**
     * When false, both the scroll callback and collectVisibleSeeds skip collection, but uploads of
     * positions already pending still run.
     */
    public boolean enabled = true;
    /**
     * True until the first layout with children has been handled; reset sets it true again so the
     * next layout collects afresh.
     */
    public boolean pendingLayout = true;

    /**
     * Reused for every child so that each visibility check does not allocate a new Rect.
     */
    public Rect visibleRect = new Rect();

    public ExposureSeedListener(RecyclerView recyclerView, OnExposureSeedListener callback) {
        AppMethodBeat.i(35311);
        this.recyclerView = recyclerView;
        this.callback = callback;
        //布局
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 17454, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(35303);
                // A layout with no children does nothing and waits for a later layout, since there
                // is nothing to measure yet.
                if (recyclerView.getChildCount() != 0 && pendingLayout) {
                    collectVisibleSeeds();
                    uploadPendingSeeds();
                    pendingLayout = false;
                }
                AppMethodBeat.o(35303);
            }
        });

        //滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(newState)}, this, false, 17455, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(35307);
                super.onScrollStateChanged(recyclerView, newState);
                // Stored before the upload call, so uploadPendingSeeds sees the new state; only a
                // change to IDLE lets the batch go out.
                scrollState = newState;
                //滚动停止后如果还存在未上传的数据，立即上报
                uploadPendingSeeds();
                AppMethodBeat.o(35307);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 17455, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(35308);

                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) {
                    AppMethodBeat.o(35308);
                    return;
                }
                //惯性快速滚动时不采集
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (Math.abs(dy) > 50) {
                        AppMethodBeat.o(35308);
                        return;
                    }
                }
                collectVisibleSeeds(); //收集
                AppMethodBeat.o(35308);
            }
        });
        AppMethodBeat.o(35311);
    }

    /**
     * 采集需要曝光的种子
     */
    public void collectVisibleSeeds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17456, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35313);
        if (!enabled) {
            AppMethodBeat.o(35313);
            return;
        }
        long start = System.currentTimeMillis();
        // Only attached children are examined, so positions that have scrolled off screen are
        // never checked.
        int childCount = recyclerView.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View target = recyclerView.getChildAt(i);
                if (target != null) {
                    // Fills visibleRect with the on-screen part of the child in the child's own
                    // coordinates; the boolean return value is ignored.
                    target.getLocalVisibleRect(visibleRect);
                    // More than half the height must be visible: a 200 px row needs at least 101
                    // px, and through integer division a 201 px row also needs 101 px.
                    if (visibleRect.height() > target.getHeight() / 2) {
                        if (visibleRect.top < recyclerView.getBottom()) {
                            recordSeed(target);
                        }
                    }
                }
            }

        }
        long end = System.currentTimeMillis();
        // Logs the scan duration in milliseconds.
        AnalyticLogUtils.log("ExposureSeedListener", "cost time:" + (end - start));
        AppMethodBeat.o(35313);
    }

    /* 记录该 View 所在位置的曝光，已记录过的位置不重复记录 */
    public final boolean recordSeed(View view) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view}, this, false, 17456, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(35315);
        // Gives -1 (NO_POSITION) for a view that has no current adapter position, which the check
        // below rejects.
        int position = recyclerView.getChildAdapterPosition(view);

        // Example: if positions 3 and 4 are visible in two passes, each is recorded once, and the
        // second pass returns false for both.
        if (position >= 0 && (exposedPositions.indexOf(position) < 0)) {
            exposedPositions.add(position);
            pendingUpload.add(position);
            // onExposureSeed fires for each new position immediately, before any batch upload.
            if (callback != null) {
                callback.onExposureSeed(position);
            }
            AppMethodBeat.o(35315);
            return true;
        }
        AppMethodBeat.o(35315);
        return false;
    }

    /**
     * 重置所有数据，
     */
    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17456, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35318);
        // Clearing both lists makes every position reportable again; the next layout with children
        // then triggers a fresh collect and upload.
        exposedPositions.clear();
        pendingUpload.clear();
        pendingLayout = true;
        AppMethodBeat.o(35318);
    }

    /**
     * 上报埋点
     */
    public final void uploadPendingSeeds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17456, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35316);
        // Uploads only when the list is idle and something is pending; calls made during a scroll
        // leave the positions queued for the next change to idle.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingUpload.size() > 0) {
            if (callback != null) {
                // A false return keeps the positions, so they are offered again together with any
                // newer ones on the next attempt.
                if (callback.onUploadSeed(pendingUpload)) {
                    pendingUpload.clear();
                }
            }
        }
        AppMethodBeat.o(35316);
    }
}
