/*
 * Reports each adapter position of a RecyclerView the first time it counts as visible, until
 * reset. Scroll callbacks and a delayed check read the first and last visible positions from a
 * linear or grid layout manager, trim edge items hidden beyond a threshold, and push the range
 * into a subject whose main-thread subscriber passes positions not yet in exposedPositions to
 * exposeCallback. tracking starts false and gates both emitting and reporting, so
 * setTracking(true) is needed before anything is reported; it also schedules a check. The
 * constructor registers the listeners; reset clears the history and resubscribes; destroy disposes
 * the subscription and removes the listeners.
 */
package com.ixrovio.lux.live.track;

import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lux 列表埋点
 */
public class LuxExposeTrackListHelper extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * init and checkVisibleTask read it without a null check, so the constructor must receive a
     * list.
     */
    public RecyclerView recyclerView;
    public int throttleMillis = 500;
    /**
     * Each threshold is compared with the fraction of an edge item's height lying outside the
     * list; the item is dropped only when that fraction is strictly greater, so at 0.5 an item
     * exactly half hidden is still reported.
     */
    public float topThreshold = 0.5f;    // 顶部可见阈值（0.0-1.0）
    public float bottomThreshold = 0.5f; // 底部可见阈值（0.0-1.0）

    /**
     * Starts false; while false, emitVisibleState drops states and trackExposure ignores any
     * already in flight.
     */
    public boolean tracking;

    /**
     * Inclusive range of adapter positions judged visible after trimming. Trimming can push first
     * past last, for example a lone list item at 3 cut on both edges gives 4 and 2, and then no
     * position is reported.
     */
    public static class VisibleState {
        public final int first;
        public final int last;

        public VisibleState(int first, int last) {
            this.first = first;
            this.last = last;
        }

        @Override
        public boolean equals(Object o) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{o}, this, false, 11616, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            AppMethodBeat.i(69041);
            if (this == o) {
                AppMethodBeat.o(69041);
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                AppMethodBeat.o(69041);
                return false;
            }
            VisibleState state = (VisibleState) o;
            if (first != state.first) {
                AppMethodBeat.o(69041);
                return false;
            }
            if (last != state.last) {
                AppMethodBeat.o(69041);
                return false;
            }
            AppMethodBeat.o(69041);
            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals, which compares both ends: (2, 5) hashes to 31 * 2 + 5 = 67.
            return 31 * first + last;
        }

        @Override
        public String toString() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11616, 1);
            if (result.isSupported) {
                return (String) result.result;
            }

            AppMethodBeat.i(69046);
            String line = "VisibleState{" +
                    "first=" + first +
                    ", last=" + last +
                    '}';
            AppMethodBeat.o(69046);
            return line;
        }
    }

    /**
     * Receives, on the main thread, the newly exposed positions in ascending order; the list may
     * be empty.
     */
    public final Consumer<List<Integer>> exposeCallback;
    public Disposable disposable;
    /**
     * Replaced together by subscribeVisibleStates, which disposes the previous subscription first.
     */
    public Subject<VisibleState> visibleStateSubject;
    /**
     * Keys are positions already reported; only key presence is read, so each stored value is
     * true. Cleared by reset and destroy.
     */
    public ArrayMap<Integer, Boolean> exposedPositions = new ArrayMap<>();
    public ArrayList<String> exposedKeys = new ArrayList<>();

    /**
     * Posted by scheduleCheck so that items already on screen are reported without waiting for a
     * scroll; it reads the layout as it stands when it runs.
     */
    public final Runnable checkVisibleTask = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 11615, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(69033);
            int first = getFirstVisiblePosition(LuxExposeTrackListHelper.this, LuxExposeTrackListHelper.this.recyclerView.getLayoutManager());
            int last = getLastVisiblePosition(LuxExposeTrackListHelper.this, LuxExposeTrackListHelper.this.recyclerView.getLayoutManager());
            // As in onScrolled, either position at -1 emits nothing.
            if (first != -1 && last != -1) {
                dispatchVisibleState(LuxExposeTrackListHelper.this,
                        computeVisibleState(LuxExposeTrackListHelper.this,
                                LuxExposeTrackListHelper.this.recyclerView, first, last));
            }
            AppMethodBeat.o(69033);
        }
    };

    /**
     * These four static methods each forward to the matching instance method of the given helper
     * between paired trace calls; checkVisibleTask reaches the helper through them.
     */
    public static int getFirstVisiblePosition(LuxExposeTrackListHelper helper, RecyclerView.LayoutManager layoutManager) {
        AppMethodBeat.i(69107);
        int findFirstVisibleItem = helper.findFirstVisibleItem(layoutManager);
        AppMethodBeat.o(69107);
        return findFirstVisibleItem;
    }

    public static int getLastVisiblePosition(LuxExposeTrackListHelper helper, RecyclerView.LayoutManager layoutManager) {
        AppMethodBeat.i(69110);
        int findLastVisibleItem = helper.findLastVisibleItem(layoutManager);
        AppMethodBeat.o(69110);
        return findLastVisibleItem;
    }

    public static VisibleState computeVisibleState(LuxExposeTrackListHelper helper, RecyclerView recyclerView, int firstVisiblePos, int lastVisiblePos) {
        AppMethodBeat.i(69113);
        VisibleState calculateVisibleRange = helper.calculateVisibleRange(recyclerView, firstVisiblePos, lastVisiblePos);
        AppMethodBeat.o(69113);
        return calculateVisibleRange;
    }

    public static void dispatchVisibleState(LuxExposeTrackListHelper helper, VisibleState state) {
        AppMethodBeat.i(69117);
        helper.emitVisibleState(state);
        AppMethodBeat.o(69117);
    }

    /**
     * 获取可见区域范围
     *
     * @param recyclerView 列表View
     * @param firstCompletelyVisible 第一个限制条件符合的条目位置
     * @param lastCompletelyVisible 最后一个限制条件符合的条目位置
     */
    public final VisibleState calculateVisibleRange(@NonNull RecyclerView recyclerView, int firstCompletelyVisible, int lastCompletelyVisible) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(firstCompletelyVisible), new Integer(lastCompletelyVisible)}, this, false, 11617, 6);
        if (result.isSupported) {
            return (VisibleState) result.result;
        }

        AppMethodBeat.i(69073);
        try {
            // 检查首条是否超过阈值
            RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForAdapterPosition(firstCompletelyVisible);
            // A null holder means the position has no laid-out view, and the start is left as is.
            if (firstHolder != null) {
                int itemTop = firstHolder.itemView.getTop();
                // Item coordinates are relative to the list, so its top edge is 0.
                int containerTop = 0;
                // A top edge above the list is negative, so the ratio is the hidden share: top
                // -120 with height 200 gives 0.6, above 0.5, so the first item is skipped; a fully
                // shown item gives 0 or less.
                float visibleTopRatio = (float) (containerTop - itemTop) / firstHolder.itemView.getHeight();
                // With the cap, a threshold of 1.0 never drops an item.
                visibleTopRatio = visibleTopRatio > 1.0f ? 1.0f : visibleTopRatio;
                if (visibleTopRatio > topThreshold) {
                    // On a grid the start moves forward by a fixed two positions, on a list by
                    // one.
                    if (isGridLayoutManager(recyclerView)) {
                        firstCompletelyVisible += 2;
                    } else {
                        firstCompletelyVisible++;
                    }
                }
            }

            // 检查尾条是否超过阈值
            RecyclerView.ViewHolder lastHolder = recyclerView.findViewHolderForAdapterPosition(lastCompletelyVisible);
            // As at the top, a null holder leaves the end unchanged.
            if (lastHolder != null) {
                int itemBottom = lastHolder.itemView.getBottom();
                int containerBottom = recyclerView.getHeight();
                // Only the part below the container bottom counts. For example, bottom 1000, item
                // bottom 1150 and height 200 give 0.75, so the last item is dropped.
                float visibleBottomRatio = (float) (itemBottom - containerBottom) / lastHolder.itemView.getHeight();
                visibleBottomRatio = visibleBottomRatio > 1.0f ? 1.0f : visibleBottomRatio;
                if (visibleBottomRatio > bottomThreshold) {
                    if (isGridLayoutManager(recyclerView)) {
                        // The whole last row is dropped, however many items it holds.
                        lastCompletelyVisible = positionBeforeRow((GridLayoutManager) recyclerView.getLayoutManager(), lastCompletelyVisible);
                    } else {
                        lastCompletelyVisible--;
                    }
                }
            }
        } catch (Exception e) {
            // 防止 Layout 计算异常
        }

        VisibleState visibleState = new VisibleState(firstCompletelyVisible, lastCompletelyVisible);
        AppMethodBeat.o(69073);
        return visibleState;
    }

    /** Returns the position just before the grid row that holds {@code position} (-1 if it is the first row). */
    public static int positionBeforeRow(GridLayoutManager grid, int position) {
        // Trace with two spans of size 1: position 5 shares row 2 with 4, so the loop steps from 5
        // through 4 to 3, whose row is 1, and returns 3.
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        int spanCount = grid.getSpanCount();
        int row = lookup.getSpanGroupIndex(position, spanCount);
        // The bounds test comes first, so the lookup is never asked about -1.
        while (position >= 0 && lookup.getSpanGroupIndex(position, spanCount) == row) {
            position--;
        }
        return position;
    }

    /**
     * 获取第一个可见条目位置
     *
     * @param layoutManager 列表LayoutManager
     */
    public final int findFirstVisibleItem(RecyclerView.LayoutManager layoutManager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layoutManager}, this, false, 11617, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        AppMethodBeat.i(69065);
        // -1 is returned for a null manager, one that is neither grid nor linear, or a failing
        // lookup; RecyclerView also reports -1 when nothing is visible.
        int firstPosition = -1;
        if (layoutManager == null) {
            AppMethodBeat.o(69065);
            return firstPosition;
        }
        // GridLayoutManager extends LinearLayoutManager, so both branches call the same lookup.
        if (layoutManager instanceof GridLayoutManager) {
            try {
                firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            try {
                firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(69065);
        return firstPosition;
    }

    /**
     * 获取最后一个可见条目位置
     *
     * @param layoutManager 列表LayoutManager
     */
    public final int findLastVisibleItem(RecyclerView.LayoutManager layoutManager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layoutManager}, this, false, 11617, 5);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        AppMethodBeat.i(69070);
        // Same -1 rules as findFirstVisibleItem.
        int lastPosition = -1;
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                try {
                    lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                try {
                    lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(69070);
        return lastPosition;
    }

    /**
     * Registers the listeners straight away, but nothing is reported until setTracking(true).
     */
    public LuxExposeTrackListHelper(RecyclerView rv, Consumer<List<Integer>> exposeCallback) {
        AppMethodBeat.i(69053);
        this.exposeCallback = exposeCallback;
        this.recyclerView = rv;
        init();
        AppMethodBeat.o(69053);
    }

    public final void init() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11617, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(69055);
        // The subject must exist before the listeners are added, since a scroll callback emits
        // into it.
        subscribeVisibleStates();
        recyclerView.addOnScrollListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        AppMethodBeat.o(69055);
    }

    public final void subscribeVisibleStates() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11617, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(69058);
        // Disposing the old subscription first means states still queued for it are not reported
        // after a reset.
        if (visibleStateSubject != null && disposable != null) {
            disposable.dispose();
        }
        visibleStateSubject = PublishSubject.create(); // 创建新 Subject
        disposable = visibleStateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::trackExposure);
        AppMethodBeat.o(69058);
    }

    public final boolean isGridLayoutManager(RecyclerView recyclerView) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{recyclerView}, this, false, 11617, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        AppMethodBeat.i(69076);
        boolean result1 = (recyclerView.getLayoutManager() instanceof GridLayoutManager);
        AppMethodBeat.o(69076);
        return result1;
    }

    /**
     * 上报曝光事件
     *
     * @param state 可见区域
     */
    public final void trackExposure(VisibleState state) {
        if (PatchDispatcher.dispatch(new Object[]{state}, this, false, 11617, 13).isSupported) {
            return;
        }

        AppMethodBeat.i(69095);
        // Checked again because a state emitted while tracking was on can arrive after
        // setTracking(false).
        if (!tracking) {
            AppMethodBeat.o(69095);
            return;
        }
        try {
            List<Integer> exposePositions = new ArrayList<>();
            // Example: with 0, 1 and 2 already exposed, a state of 1 to 4 hands [3, 4] to the
            // callback.
            for (int i = state.first; i <= state.last; i++) {
                if (!exposedPositions.containsKey(i)) {
                    exposePositions.add(i);
                    // Positions are marked before the callback runs, so if it throws they still
                    // count as exposed and are not reported again.
                    exposedPositions.put(i, true);
                }
            }
            // The callback runs even when no new position was found, receiving an empty list.
            exposeCallback.accept(exposePositions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(69095);
    }

    public void scheduleCheck() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11617, 9).isSupported) {
            return;
        }

        AppMethodBeat.i(69083);
        if (recyclerView != null) {
            // Each call posts its own run 200 ms later; earlier posts are not cancelled.
            recyclerView.postDelayed(checkVisibleTask, 200);
        }
        AppMethodBeat.o(69083);
    }

    public final void emitVisibleState(VisibleState state) {
        if (PatchDispatcher.dispatch(new Object[]{state}, this, false, 11617, 8).isSupported) {
            return;
        }

        AppMethodBeat.i(69080);
        if (!tracking) {
            AppMethodBeat.o(69080);
            return;
        }
        visibleStateSubject.onNext(state);
        AppMethodBeat.o(69080);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 11617, 14).isSupported) {
            return;
        }

        AppMethodBeat.i(69097);
        // Attach and detach only log the view's position; any exception from the lookup is caught,
        // so neither affects exposure.
        try {
            Log.d("ThrottleTrackingBus", "VisibleState： Attached - index :" + recyclerView.getLayoutManager().getPosition(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(69097);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 11617, 15).isSupported) {
            return;
        }

        AppMethodBeat.i(69100);
        try {
            Log.d("ThrottleTrackingBus", "VisibleState： Detached - index :" + recyclerView.getLayoutManager().getPosition(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(69100);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 11617, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(69061);
        super.onScrolled(recyclerView, dx, dy);
        // Repeats the first and last lookups of the find methods inline, with the same -1
        // defaults.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int firstVisibleItem = -1;
        int lastVisibleItem = -1;

        if (layoutManager instanceof GridLayoutManager) {
            try {
                firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            try {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every scroll callback emits, with no throttling; repeats add nothing, since
        // trackExposure skips positions already reported.
        if (lastVisibleItem != -1 && firstVisibleItem != -1) {
            emitVisibleState(calculateVisibleRange(recyclerView, firstVisibleItem, lastVisibleItem));
        }
        AppMethodBeat.o(69061);
    }

    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11617, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(69059);
        // After clearing, every position can be reported again, and the fresh subscription drops
        // states queued for the old one; no check is scheduled, so the next report waits for a
        // scroll or setTracking(true).
        exposedPositions.clear();
        exposedKeys.clear();
        subscribeVisibleStates();
        AppMethodBeat.o(69059);
    }

    public void setTracking(boolean tracking) { // 埋点上报 暂停or开始
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(tracking)}, this, false, 11617, 17).isSupported) {
            return;
        }

        AppMethodBeat.i(69103);
        this.tracking = tracking;
        // Turning tracking on schedules a check so rows already on screen are reported; turning it
        // off only gates later states.
        if (tracking) {
            scheduleCheck();
        }
        AppMethodBeat.o(69103);
    }

    public void destroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11617, 10).isSupported) {
            return;
        }

        AppMethodBeat.i(69087);
        // Stops delivery first so no queued state reaches the callback after the maps are cleared.
        disposable.dispose();
        exposedKeys.clear();
        exposedPositions.clear();
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.removeOnScrollListener(this);
        }
        AppMethodBeat.o(69087);
    }
}
