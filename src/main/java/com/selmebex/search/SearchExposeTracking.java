/*
 * Reports which positions in a RecyclerView have been exposed, meaning scrolled mostly into view,
 * and passes each new batch to a consumer. On scroll it computes the visible range, dropping an
 * edge item when more than half of it is off-screen. It pushes that range into a subject that
 * drops repeated ranges and handles only the last one after 500 ms of quiet. The handled range is
 * compared with a shared map of exposed positions, so each position is reported once until its
 * view detaches. Nothing is emitted before startTracking, and reset and release clear the shared
 * state.
 */
package com.selmebex.search;

import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchExposeTracking extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {

    private static final String TAG = "ThrottleTrackingBus";
    /**
     * Recreated by initSubject; emitState writes to it and the subscription reads from it.
     */
    private Subject<SearchExposeTracking.VisibleState> stateSubject;
    private Disposable subscription;
    /**
     * False until startTracking; while it is false, emitState discards every range.
     */
    private boolean tracking;
    private final Consumer<List<Integer>> exposureConsumer;
    private RecyclerView recyclerView;

    /**
     * Read only when initSubject subscribes, so a changed value takes effect at the next reset.
     */
    private int throttleMillis = 500;

    /**
     * Fraction of an edge item that must be hidden, strictly more than this, before that item is
     * left out of the visible range.
     */
    private float topThreshold = 0.5f;
    private float bottomThreshold = 0.5f;
    /**
     * Positions already reported. Access is guarded by locking this map, because the throttled
     * handler runs on an RxJava scheduler thread while detach callbacks arrive on the UI thread.
     */
    private ArrayMap<Integer, Boolean> exposedPositions = new ArrayMap<>();

    private ArrayList<String> trackedKeys = new ArrayList<>();//记录哪些type的数据开启了曝光监听

    public SearchExposeTracking(RecyclerView recyclerView, Consumer<List<Integer>> exposureConsumer) {
        this.exposureConsumer = exposureConsumer;
        this.recyclerView = recyclerView;
        init();
    }

    private void init() {
        initSubject();
        recyclerView.addOnScrollListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    private void initSubject() {
        // Disposing the old subscription first keeps the previous subject's pending throttled
        // range from being delivered after a reset.
        if (stateSubject != null && subscription != null) subscription.dispose();
        stateSubject = PublishSubject.create();
        // distinctUntilChanged relies on VisibleState.equals to drop a range equal to the previous
        // one. throttleWithTimeout then passes a range only after no newer one arrives for
        // throttleMillis.
        subscription = stateSubject.distinctUntilChanged()
                .throttleWithTimeout(throttleMillis, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<VisibleState>() {
                    @Override
                    public void accept(VisibleState state) throws Exception {
                        exposeNewPositions(state);
                    }
                });
    }

    /**
     * 重置
     */
    public void reset() {
        synchronized (exposedPositions) {
            exposedPositions.clear();
        }
        trackedKeys.clear();
        initSubject();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int first = findFirstVisiblePosition(layoutManager);
        int last = findLastVisiblePosition(layoutManager);
        // A -1 from either lookup means there is no layout manager, an unsupported one, or an
        // empty list, so nothing is emitted.
        if (first == -1 || last == -1) return;
        VisibleState visibleState = obtainState(first, last);
        if (visibleState == null) {
            visibleState = buildStateFromViews(recyclerView, first, last);
        }
        emitState(visibleState);
    }

    /**
     * 第一个可见项
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {

        if (layoutManager == null) return -1;

        // Stays -1 for a null layout manager, for any that is not a LinearLayoutManager, or when
        // the lookup throws.
        int firstPos = -1;

        if (layoutManager instanceof GridLayoutManager) {
            try {
                firstPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            try {
                firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return firstPos;
    }

    /**
     * 最后一个可见项
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastPos = -1;
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                try {
                    lastPos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                try {
                    lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lastPos;
    }

    private VisibleState buildStateFromViews(@NonNull RecyclerView recyclerView, int first, int last) {
        float topLiveRation = 0;
        float bottomLiveRatio = 0;

        try {
            RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForAdapterPosition(first);
            // A missing view holder throws here, and the catch below then returns the range
            // unchanged.
            int itemTop = firstViewHolder.itemView.getTop();

            // Uses 0, the list's top in its own coordinates, as the top edge.
            float topOffLen = 0 - itemTop;
            float viewHeight = firstViewHolder.itemView.getHeight();

            // Example: an item 100 px tall whose top is at -60 gives 60 / 100 = 0.6, which is
            // above 0.5, so the next position becomes first. At -30 the ratio is 0.3 and the item
            // stays. An item whose top is inside the list gives a negative ratio and is always
            // kept.
            topLiveRation = topOffLen / viewHeight;

            if (topLiveRation > 1)
                topLiveRation = 1;

            // 当前item顶部可见比例是否达到阈值
            boolean nextTopVisible = topLiveRation > topThreshold;

            if (nextTopVisible) {
                first++;
            }

            Log.d(TAG, "：position" + first + " topRatio " + topLiveRation);

            RecyclerView.ViewHolder lastViewHolder = recyclerView.findViewHolderForAdapterPosition(last);
            int itemBottom = lastViewHolder.itemView.getBottom();

            // Only the part below the list bottom counts as hidden; an item ending above it is
            // fully visible.
            float bottomOffLen = itemBottom - recyclerView.getHeight();
            float viewH = lastViewHolder.itemView.getHeight();

            // Example: a list 1000 px high and an item 100 px tall with its bottom at 1060 give 60
            // / 100 = 0.6, so that item is dropped from the end.
            bottomLiveRatio = bottomOffLen / viewH;
            if (bottomLiveRatio > 1)
                bottomLiveRatio = 1;

            // 当前item底部可见比例是否达到阈值
            boolean nextBottomVisible = bottomLiveRatio > bottomThreshold;
            if (nextBottomVisible) {
                last--;
            }

            Log.d(TAG, "：position" + last + " bottomRation " + bottomLiveRatio);
        } catch (Exception e) {

        }


        // If a lookup failed, any trim already applied to first is kept and last stays as given.
        // When both edges trim the same item, first can exceed last and the range is empty.
        return new VisibleState(first, last);
    }

    private void emitState(VisibleState state) {
        if (tracking) {
            stateSubject.onNext(state);
        }
    }

    public void emitCurrentState() {
        if (recyclerView != null) {
            int first = findFirstVisiblePosition(recyclerView.getLayoutManager());
            int last = findLastVisiblePosition(recyclerView.getLayoutManager());
            if (first == -1 || last == -1) return;
            VisibleState visibleState = obtainState(first, last);

            if (visibleState == null) {
                visibleState = buildStateFromViews(recyclerView, first, last);
            }
            // distinctUntilChanged lets at most the first of these identical emissions through.
            // None of them passes if this range equals the last one emitted.
            emitState(visibleState);
            emitState(visibleState);
            emitState(visibleState);
        }

    }

    private VisibleState obtainState(int first, int last) {

        return null;
    }

    public void release() {
        // Disposing stops any pending throttled range from reaching the consumer.
        subscription.dispose();
        trackedKeys.clear();
        synchronized (exposedPositions) {
            exposedPositions.clear();
        }
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.removeOnScrollListener(this);
        }
    }

    public void addTrackedType(String type) {
        // Duplicates are kept, and reset clears the list.
        trackedKeys.add(type);
    }

    public boolean isTrackedType(String type) {
        return trackedKeys.contains(type);
    }

    /**
     * 暴露新的位置数据
     */
    private void exposeNewPositions(VisibleState state) {
        if (!tracking) return;
        try {
            List<Integer> newPositions = new ArrayList<>();
            synchronized (exposedPositions) {
                // The loop includes both ends and runs zero times when first is greater than last.
                // Each position is marked while the lock is held, so a concurrent range cannot
                // report it twice.
                for (int i = state.first; i <= state.last; i++) {
                    if (!exposedPositions.containsKey(i)) {
                        newPositions.add(i);
                        exposedPositions.put(i, true);
                    }
                }
            }
            // The consumer is called even when every position was already exposed, and then it
            // receives an empty list. Its exceptions are caught and printed.
            exposureConsumer.accept(newPositions);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Value object whose equals and hashCode let distinctUntilChanged recognize an unchanged
     * range. For example, (2, 5) hashes to 31 * 2 + 5 = 67.
     */
    public static class VisibleState {
        final int first;
        final int last;

        public VisibleState(int first, int last) {
            this.first = first;
            this.last = last;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            VisibleState that = (VisibleState) o;
            if (first != that.first) return false;
            return last == that.last;
        }

        @Override
        public int hashCode() {
            int result = first;
            result = 31 * result + last;
            return result;
        }

        @Override
        public String toString() {
            return "VisibleState{" +
                    "first=" + first +
                    ", last=" + last +
                    '}';
        }
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        try {
            // Only logs the position; attaching never changes the exposure state.
            int index = recyclerView.getLayoutManager().getPosition(view);
            Log.d(TAG, "VisibleState：" + " Attached - index :" + index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        try {
            int index = recyclerView.getLayoutManager().getPosition(view);
            Log.d(TAG, "VisibleState：" + " Detached - index :" + index);
            synchronized (exposedPositions) {
                // Forgetting a detached position lets it be reported again the next time it
                // scrolls into view.
                exposedPositions.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startTracking() {
        // Setting the flag before emitting lets the current range pass the check in emitState.
        tracking = true;
        emitCurrentState();
    }

}
