/*
 * Tracks which adapter positions of a RecyclerView come into view and reports each newly seen
 * position once to a consumer. Scroll callbacks and start() get a visible range from the layout
 * manager and trim it in computeVisibleState when an edge item is mostly hidden. That range is
 * pushed into a subject whose subscription drops repeats, waits for throttleMillis of quiet and
 * then calls reportExposure on the main thread. reportExposure passes along only positions not
 * already in exposedPositions, and detaching a child removes its position so it can be reported
 * again. Nothing is emitted until start() sets enabled, and release() disposes the stream and
 * removes both listeners.
 */
package com.ixrovio.im.helper;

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
import java.util.concurrent.TimeUnit;

/**
 * 曝光埋点
 */
public class ExposeTracking extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Receives each batch of newly exposed adapter positions from reportExposure; a batch can be
     * empty when every position in the range was already reported.
     */
    public final Consumer<List<Integer>> exposeConsumer;
    /**
     * Gate checked by both emitState and reportExposure; it stays false until start(), so ranges
     * computed before then are neither queued nor reported.
     */
    public boolean enabled;
    /**
     * Recreated on every subscribeStateStream call; emitState pushes into whichever instance is
     * current.
     */
    public Subject<VisibleState> stateSubject;
    /**
     * Subscription to the throttled stream; subscribeStateStream and release dispose it.
     */
    public Disposable throttleDisposable;
    public RecyclerView recyclerView;
    /**
     * Quiet period for throttleWithTimeout: a range goes downstream only after this many
     * milliseconds with no newer distinct range. It is read when the stream is subscribed, so a
     * change takes effect on the next subscribeStateStream.
     */
    public int throttleMillis = 500;
    /**
     * Fraction of the first (top) or last (bottom) item that must lie beyond the list edge before
     * computeVisibleState drops that item from the range.
     */
    public float topThreshold = 0.5f, bottomThreshold = 0.5f;
    /**
     * Positions already reported, where only the keys matter; entries leave when the item's view
     * detaches, and the map is cleared by reset and release.
     */
    public ArrayMap<Integer, Boolean> exposedPositions = new ArrayMap<>();
    public ArrayList<String> pendingKeys = new ArrayList<>();

    /**
     * 构造函数
     */
    public ExposeTracking(RecyclerView recyclerView, Consumer<List<Integer>> exposeConsumer) {
        // AppMethodBeat.i and AppMethodBeat.o are called in pairs with the same number around each
        // method body, and every early return calls o first.
        AppMethodBeat.i(11471);
        this.exposeConsumer = exposeConsumer;
        this.recyclerView = recyclerView;
        // Listeners are attached here, but states are dropped until start() sets enabled.
        register();
        AppMethodBeat.o(11471);
    }

    /**
     * Returns null in every case, so both callers fall back to computeVisibleState.
     */
    public final VisibleState computeCustomState(int first, int last) {
        return null;
    }

    /**
     * Narrows the range by dropping partly hidden edge items. topRatio is the part of the first
     * item above the list top over its height: a 200 px item whose top is at -120 gives 120/200 =
     * 0.6, which is above 0.5, so first moves to the next position. bottomRatio measures in the
     * same way how far the last item runs past the list height. Both ratios are capped at 1. If a
     * holder lookup throws, the exception is swallowed and the range adjusted so far is used.
     */
    public final VisibleState computeVisibleState(@NonNull RecyclerView layout, int first, int last) {
        // When the dispatcher reports isSupported, its result is returned in place of this
        // method's body; every other method opens with the same check.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layout, new Integer(first), new Integer(last)}, this, false, 9543, 6);
        if (result.isSupported) {
            return (VisibleState) result.result;
        }
        AppMethodBeat.i(11482);
        try {
            RecyclerView.ViewHolder firstHolder = layout.findViewHolderForAdapterPosition(first);
            int dTop = firstHolder.itemView.getTop();
            int topOffset = -dTop;
            float topRatio = topOffset * 1.0f / firstHolder.itemView.getHeight();
            if (topRatio > 1) {
                topRatio = 1;
            }
            if (topRatio > topThreshold) {
                first++;
            }
            Log.d("ThrottleTrackingBus", "：position" + first + " topRatio " + topRatio);

            RecyclerView.ViewHolder lastHolder = layout.findViewHolderForAdapterPosition(last);
            int dBottom = lastHolder.itemView.getBottom();
            int bottomOffset = dBottom - layout.getHeight();
            float bottomRatio = bottomOffset * 1.0f / lastHolder.itemView.getHeight();
            if (bottomRatio > 1) {
                bottomRatio = 1;
            }

            if (bottomRatio > bottomThreshold) {
                last--;
            }
            Log.d("ThrottleTrackingBus", "：position" + last + " bottomRation " + bottomRatio);
        } catch (Exception e) {
        }
        VisibleState visibleState = new VisibleState(first, last);
        AppMethodBeat.o(11482);
        return visibleState;
    }

    /**
     * Returns the first visible adapter position for grid or linear layout managers, and -1 for a
     * null manager, any other manager type, or a thrown exception.
     */
    public final int findFirstVisible(RecyclerView.LayoutManager rvLayoutManager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{rvLayoutManager}, this, false, 9543, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(11478);
        if (rvLayoutManager == null) {
            AppMethodBeat.o(11478);
            return -1;
        }
        int pos = -1;
        if (rvLayoutManager instanceof GridLayoutManager) {
            try {
                pos = ((GridLayoutManager) rvLayoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rvLayoutManager instanceof LinearLayoutManager) {
            try {
                pos = ((LinearLayoutManager) rvLayoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(11478);
        return pos;
    }


    /**
     * Mirrors findFirstVisible for the last visible position, returning -1 in the same cases.
     */
    public final int findLastVisible(RecyclerView.LayoutManager rvLayoutManager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{rvLayoutManager}, this, false, 9543, 5);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(11479);
        if (rvLayoutManager == null) {
            AppMethodBeat.o(11479);
            return -1;
        }
        int pos = -1;
        if (rvLayoutManager instanceof GridLayoutManager) {
            try {
                pos = ((GridLayoutManager) rvLayoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(11479);
                return pos;
            }
        } else if (rvLayoutManager instanceof LinearLayoutManager) {
            try {
                pos = ((LinearLayoutManager) rvLayoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(11479);
                return pos;
            }
        }
        AppMethodBeat.o(11479);
        return pos;
    }

    /**
     * 注册
     */
    public final void register() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9543, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11472);
        // The subject is created before the listeners are added, so stateSubject already exists
        // when onScrolled can first reach emitState.
        subscribeStateStream();
        recyclerView.addOnScrollListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        AppMethodBeat.o(11472);
    }

    /**
     * Replaces the subject and its subscription. distinctUntilChanged relies on
     * VisibleState.equals, so scrolls that keep the same first and last pass nothing new.
     * throttleWithTimeout then forwards only the latest range after throttleMillis of quiet, on
     * the main thread.
     */
    public final void subscribeStateStream() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9543, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(11473);
        // The old subscription is disposed before the subject is swapped, so a pending state in
        // the old stream no longer reaches reportExposure.
        if (stateSubject != null && throttleDisposable != null) {
            throttleDisposable.dispose();
        }
        stateSubject = PublishSubject.create();
        throttleDisposable = stateSubject.distinctUntilChanged().throttleWithTimeout(throttleMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VisibleState>() {
            public void handleState(VisibleState visibleState) throws Exception {
                if (PatchDispatcher.dispatch(new Object[]{visibleState}, this, false, 9541, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11462);
                ExposeTracking.this.reportExposure(visibleState);
                AppMethodBeat.o(11462);
            }

            @Override // io.reactivex.functions.Consumer
            public void accept(VisibleState visibleState) throws Exception {
                AppMethodBeat.i(11463);
                handleState(visibleState);
                AppMethodBeat.o(11463);
            }
        });
        AppMethodBeat.o(11473);
    }

    /**
     * Walks first..last inclusive, marks each unseen position in exposedPositions and hands over
     * all of them in one list. With {3,4} already exposed and a range of 3..6, the consumer gets
     * [5,6]. When last is below first nothing is added and an empty list is still delivered. An
     * exception from the consumer is printed, and the positions stay marked.
     */
    public final void reportExposure(VisibleState visibleState) {
        if (PatchDispatcher.dispatch(new Object[]{visibleState}, this, false, 9543, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(11495);
        if (!enabled) {
            AppMethodBeat.o(11495);
            return;
        }
        try {
            List<Integer> exposedIndexes = new ArrayList<>();
            for (int i = visibleState.first; i <= visibleState.last; i++) {
                if (!exposedPositions.containsKey(i)) {
                    exposedIndexes.add(i);
                    exposedPositions.put(i, true);
                }
            }
            exposeConsumer.accept(exposedIndexes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(11495);
    }

    /**
     * Builds the current range without waiting for a scroll, which start() relies on; both
     * positions must be found before anything is emitted.
     */
    public void checkVisibility() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9543, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(11486);
        int firstVisible = recyclerView != null ? findFirstVisible(recyclerView.getLayoutManager()) : -1;
        int lastVisible = recyclerView != null ? findLastVisible(recyclerView.getLayoutManager()) : -1;
        if (recyclerView != null && firstVisible != -1 && lastVisible != -1) {
            VisibleState visibleState = computeCustomState(firstVisible, lastVisible);
            if (visibleState == null) {
                visibleState = computeVisibleState(recyclerView, firstVisible, lastVisible);
            }
            // distinctUntilChanged compares each state with the previous one, so these consecutive
            // equal states yield at most one downstream item.
            emitState(visibleState);
            emitState(visibleState);
            emitState(visibleState);
        }
        AppMethodBeat.o(11486);
    }

    /**
     * States are ignored while disabled; stateSubject must already exist, which register ensures
     * from the constructor.
     */
    public final void emitState(VisibleState visibleState) {
        if (PatchDispatcher.dispatch(new Object[]{visibleState}, this, false, 9543, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(11485);
        if (enabled) {
            stateSubject.onNext(visibleState);
        }
        AppMethodBeat.o(11485);
    }

    /**
     * Clears the exposure history and builds a fresh stream, so every position in range is
     * reported again on the next emission; enabled is left as it is.
     */
    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9543, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(11475);
        exposedPositions.clear();
        pendingKeys.clear();
        subscribeStateStream();
        AppMethodBeat.o(11475);
    }

    public void start() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9543, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(11503);
        // Set before checkVisibility because emitState drops states while enabled is false.
        enabled = true;
        checkVisibility();
        AppMethodBeat.o(11503);
    }

    /**
     * Disposes the stream, clears history and detaches both listeners; enabled is not changed.
     */
    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9543, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(11488);
        throttleDisposable.dispose();
        pendingKeys.clear();
        exposedPositions.clear();
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.removeOnScrollListener(this);
        }
        AppMethodBeat.o(11488);
    }

    /**
     * Only logs the attached child's adapter position; any exception is printed and ignored.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9543, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(11498);
        try {
            Log.d("ThrottleTrackingBus", "VisibleState： Attached - index :" + recyclerView.getLayoutManager().getPosition(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(11498);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9543, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(11501);
        try {
            int position = recyclerView.getLayoutManager().getPosition(view);
            Log.d("ThrottleTrackingBus", "VisibleState： Detached - index :" + position);
            // Forgetting the position lets it be reported again once it scrolls back in and a
            // later range covers it.
            exposedPositions.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(11501);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 9543, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(11476);
        super.onScrolled(recyclerView, dx, dy);
        // Repeats the lookups of findFirstVisible and findLastVisible inline, with -1 left in
        // place when the manager type is unknown or a lookup throws.
        int firstVisibleItem = -1;
        int lastVisibleItem = -1;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            try {
                firstVisibleItem = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
                lastVisibleItem = ((GridLayoutManager) lm).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (lm instanceof LinearLayoutManager) {
            try {
                firstVisibleItem = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Requires both positions; -1 comes from an unsupported layout manager, a thrown lookup or
        // an empty list.
        if (lastVisibleItem != -1 && firstVisibleItem != -1) {
            VisibleState visibleState = computeCustomState(firstVisibleItem, lastVisibleItem);
            if (visibleState == null) {
                visibleState = computeVisibleState(recyclerView, firstVisibleItem, lastVisibleItem);
            }
            emitState(visibleState);
        }
        AppMethodBeat.o(11476);
    }


    /**
     * Immutable inclusive range of adapter positions. equals and hashCode compare first and last
     * so that distinctUntilChanged recognises repeated ranges.
     */
    public static class VisibleState {
        public final int first;
        public final int last;

        public VisibleState(int first, int last) {
            this.first = first;
            this.last = last;
        }

        @Override // java.lang.Object
        public boolean equals(Object o) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{o}, this, false, 9542, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(11466);
            if (this == o) {
                AppMethodBeat.o(11466);
                return true;
            } else if (o == null || getClass() != o.getClass()) {
                AppMethodBeat.o(11466);
                return false;
            } else {
                VisibleState that = (VisibleState) o;
                if (this.first != that.first) {
                    AppMethodBeat.o(11466);
                    return false;
                } else if (this.last != that.last) {
                    AppMethodBeat.o(11466);
                    return false;
                } else {
                    AppMethodBeat.o(11466);
                    return true;
                }
            }
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Consistent with equals: first 2 and last 5 give 2*31+5 = 67.
            return (this.first * 31) + this.last;
        }

        @Override // java.lang.Object
        public String toString() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9542, 1);
            if (result.isSupported) {
                return (String) result.result;
            }
            AppMethodBeat.i(11468);
            StringBuilder sb = new StringBuilder();
            sb.append("VisibleState{");
            sb.append("first=").append(this.first);
            sb.append(", last=").append(this.last);
            sb.append('}');
            String stateText = sb.toString();
            AppMethodBeat.o(11468);
            return stateText;
        }
    }
}
