/*
 * Reports each newly exposed adapter position of a RecyclerView to a consumer. Scroll events, and
 * a check posted 200 ms after start, read the first and last visible positions from a Grid or
 * Linear layout manager. computeVisibleState trims edge items that are mostly hidden, and the
 * range is pushed into a PublishSubject. Its subscription runs exposeItems on the main thread,
 * which passes on only positions not yet in exposedPositions. The constructor registers the
 * listeners and subscription at once, but every range is dropped until start sets tracking; reset
 * clears the record and makes a fresh subject, and stop disposes the subscription and unregisters
 * the listeners.
 */
package com.ixrovio.live.pages.tools;

import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.lux.live.track.LuxExposeTrackListHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class ExposeTrackListHelper extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {

    public int throttleMs = 500;
    /**
     * Fraction of the first visible item that must be hidden above the list before that item is
     * left out of the range; bottomThreshold plays the same role for the last item below the list.
     */
    public float topThreshold = 0.5f;
    public float bottomThreshold = 0.5f;

    public RecyclerView recyclerView;
    public final Consumer<List<Integer>> exposeConsumer;
    /**
     * Replaced on every subscribe2 call, so a reference to an older subject no longer reaches
     * exposeItems.
     */
    public Subject<VisibleState> stateSubject;
    public io.reactivex.disposables.Disposable disposable;
    public boolean tracking;
    /**
     * Positions already passed to the consumer; only the keys are read, and a position stays here
     * until reset or stop clears the map.
     */
    public ArrayMap<Integer, Boolean> exposedPositions = new ArrayMap<>();
    public ArrayList<String> trackedItems = new ArrayList<>();

    public ExposeTrackListHelper(RecyclerView recyclerView, Consumer<List<Integer>> callback) {
        this.exposeConsumer = callback;
        this.recyclerView = recyclerView;
        register();
    }

    /**
     * Called by the constructor, so the helper listens to the list as soon as it is built, though
     * nothing is emitted before start.
     */
    public final void register() {
        subscribe2();
        recyclerView.addOnScrollListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    /**
     * The old subscription is disposed before the subject is replaced, so ranges sent to the
     * previous subject can't trigger a second report. observeOn moves exposeItems onto the main
     * thread whatever thread called onNext.
     */
    public final void subscribe2() {
        if (stateSubject != null && disposable != null) {
            disposable.dispose();
        }
        stateSubject = PublishSubject.create();
        disposable = stateSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    exposeItems(state);
                });
    }

    /**
     * Clears the record so every position can be reported again, and resubscribes on a fresh
     * subject.
     */
    public void reset() {
        exposedPositions.clear();
        trackedItems.clear();
        subscribe2();
    }

    public final boolean isGridLayout(RecyclerView rv) {
        return rv.getLayoutManager() instanceof GridLayoutManager;
    }

    /**
     * Collects the positions in the range not yet recorded and marks them before calling the
     * consumer. For example, with 3 and 4 recorded and a range of 2..5, the consumer gets [2, 5].
     * A fully recorded range, or one whose first is past its last, still calls the consumer, with
     * an empty list. Positions are marked before accept, so a consumer that throws won't see them
     * again.
     */
    public final void exposeItems(VisibleState visibleState) {
        if (!tracking) return;
        try {
            ArrayList<Integer> positions = new ArrayList<>();
            for (int i = visibleState.first; i <= visibleState.last; i++) {
                if (!exposedPositions.containsKey(i)) {
                    positions.add(i);
                    exposedPositions.put(i, true);
                }
            }
            exposeConsumer.accept(positions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the items already on screen when start is called without waiting for a scroll; a
     * null list posts nothing.
     */
    public void scheduleCheck() {
        View view = recyclerView;
        if (view != null) {
            view.postDelayed(visibleCheckTask, 200L);
        }
    }

    /**
     * Ranges arriving before start are dropped here rather than queued in the subject.
     */
    public final void emitVisibleState(VisibleState state) {
        if (!tracking) return;
        stateSubject.onNext(state);
    }

    /**
     * Gives NO_POSITION for a null layout manager, for any type other than Grid or Linear, or when
     * the lookup throws.
     */
    public final int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) return RecyclerView.NO_POSITION;
        int firstVisible = RecyclerView.NO_POSITION;

        try {
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstVisible;
    }

    public final int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastVisible = RecyclerView.NO_POSITION;
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                try {
                    lastVisible = gridLayoutManager.findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                try {
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lastVisible;
    }

    // Narrows the range when the edge items are mostly hidden; a grid steps the first edge by two
    // positions and drops the whole last row.
    public final VisibleState computeVisibleState(@NonNull RecyclerView recyclerView, int firstVisible, int lastVisible) {
        try {
            // A null holder leaves that edge unchanged, so an unmeasured item counts as visible.
            RecyclerView.ViewHolder vh1st = recyclerView.findViewHolderForAdapterPosition(firstVisible);
            if (vh1st != null) {
                int top1st = vh1st.itemView.getTop();
                // The fraction of the first item hidden above the list; item coordinates are
                // relative to the list, so its top edge is 0. For example, an item 200 high whose
                // top is at -120 gives 120 / 200 = 0.6. That is over 0.5, so the item is dropped
                // from the range.
                float visibleRadioAt1st = -top1st * 1f / vh1st.itemView.getHeight();
                visibleRadioAt1st = visibleRadioAt1st > 1 ? 1 : visibleRadioAt1st;
                if (visibleRadioAt1st > topThreshold) {
                    firstVisible += isGridLayout(recyclerView) ? 2 : 1;
                }
            }

            RecyclerView.ViewHolder vhLast = recyclerView.findViewHolderForAdapterPosition(lastVisible);
            if (vhLast != null) {
                int bottomLast = vhLast.itemView.getBottom();
                // The fraction of the last item hidden below the list; an item ending above the
                // list bottom gives a negative ratio and is kept. For example, (1080 - 1000) / 200
                // = 0.4, which is not over 0.5, so the item is kept.
                float visibleRadioAtLast = (bottomLast - recyclerView.getHeight()) * 1f /
                        vhLast.itemView.getHeight();
                visibleRadioAtLast = visibleRadioAtLast > 1 ? 1 : visibleRadioAtLast;
                if (visibleRadioAtLast > bottomThreshold) {
                    if (isGridLayout(recyclerView)) {
                        // The whole last row is dropped, however many items it holds.
                        lastVisible = LuxExposeTrackListHelper.positionBeforeRow((GridLayoutManager) recyclerView.getLayoutManager(), lastVisible);
                    } else {
                        // For example, 10..15 with the last item 0.6 hidden becomes 10..14.
                        lastVisible--;
                    }
                }
            }
        } catch (Exception e) {
        }
        VisibleState visibleState = new VisibleState(firstVisible, lastVisible);
        return visibleState;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // -1 equals NO_POSITION, so an unsupported layout manager or a failed lookup ends at the
        // check below.
        int firstVisible = -1, lastVisible = -1;

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            try {
                firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                lastVisible = gridLayoutManager.findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            try {
                firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (lastVisible == RecyclerView.NO_POSITION || firstVisible == RecyclerView.NO_POSITION) return;

        VisibleState visibleState = computeVisibleState(recyclerView, firstVisible, lastVisible);
        // Every scroll event emits a range; repeated ranges are filtered only by exposeItems
        // skipping recorded positions.
        emitVisibleState(visibleState);
    }

    public void start() {
        tracking = true;
        scheduleCheck();
    }

    public void stop() {
        // The constructor always subscribes, so disposable is set by the time stop runs. Clearing
        // the maps afterwards lets positions be reported again if the helper is reset and used
        // anew.
        disposable.dispose();
        trackedItems.clear();
        exposedPositions.clear();

        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.removeOnScrollListener(this);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View child) {
        try {
            // Logs the adapter position of each attached child; a missing layout manager or a view
            // it doesn't manage ends in the catch.
            android.util.Log.d("ThrottleTrackingBus", "VisibleState： Attached - index :" + recyclerView.getLayoutManager().getPosition(child));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View child) {
        try {
            android.util.Log.d("ThrottleTrackingBus", "VisibleState： Detached - index :" + recyclerView.getLayoutManager().getPosition(child));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the same range as onScrolled through the helper lookups and skips emitting when
     * either edge is unknown.
     */
    public final Runnable visibleCheckTask = new Runnable() {
        @Override
        public void run() {
            int firstVisible = getFirstVisiblePosition(recyclerView.getLayoutManager());
            int lastVisible = getLastVisiblePosition(recyclerView.getLayoutManager());
            if (lastVisible == RecyclerView.NO_POSITION || firstVisible == RecyclerView.NO_POSITION) return;
            VisibleState state = computeVisibleState(recyclerView, firstVisible, lastVisible);
            emitVisibleState(state);
        }
    };

    /**
     * Immutable inclusive range of adapter positions, compared by value through equals and
     * hashCode.
     */
    public static class VisibleState {
        public final int first;
        public final int last;

        public VisibleState(int from, int to) {
            this.first = from;
            this.last = to;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            VisibleState state = (VisibleState) o;

            if (first != state.first) return false;
            return last == state.last;
        }

        @Override
        public int hashCode() {
            // For example, first 2 and last 5 give 31 * 2 + 5 = 67.
            int result = first;
            result = 31 * result + last;
            return result;
        }

        @Override
        public String toString() {
            return "VisibleState" + "{first=" + first + ", last=" + last + "}";
        }
    }

}
