/*
 * Tracks which adapter positions of a RecyclerView count as exposed and hands them to a consumer
 * as a list of integers. Scroll callbacks and a delayed check after start() both read the first
 * and last visible positions. They trim an edge item or row when too much of it is hidden, then
 * push the resulting VisibleState into a PublishSubject. The subscription observes on the Android
 * main thread and expands the state into every position from first to last before calling the
 * listener. Nothing is pushed until start() sets exposeEnabled, and reset() and stop() clear the
 * key list and replace or dispose the subscription.
 */
package com.ixrovio.live.pages.tools;

import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.live.track.LuxExposeTrackListHelper;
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
 * Acts as both the scroll listener and the child attach listener of the same list and registers
 * itself on construction, so callers only need start() to begin reporting and stop() to detach.
 */
public class LiveFollowExposeTrackHelper extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Only cleared, by reset() and stop(), within this class.
     */
    public ArrayMap<Integer, Boolean> exposedMap = new ArrayMap<>();

    /**
     * Holds keys recorded through addExposedKey() and queried by isExposed(); as a list, lookups
     * scan it linearly and the same key can be stored more than once.
     */
    public ArrayList<String> exposedKeys = new ArrayList<>();
    public int throttleMillis = 500;
    //根据滑动的位置计算， 上面划入的 item 所占item的 展示比例(0~1), 大于这个值 会被划出
    public float topThreshold = 0.5f;
    //根据滑动的位置计算， 下面划入的 item 所占item的 展示比例(0~1), 大于这个值 会被划出
    public float bottomThreshold = 0.5f;
    //被监听滑动的 RecyclerView
    public RecyclerView recyclerView;

    //响应式曝光监听代理
    public Subject<VisibleState> stateSubject;
    //上面监听的回调代理
    public Disposable disposable;
    //消费者， 曝光所需要采取的操作实行接口。
    public final Consumer<List<Integer>> listener;

    /**
     * Gates both publishState() and dispatchExposure(); it starts false and only start() sets it,
     * so scrolling before start() publishes nothing.
     */
    public boolean exposeEnabled;


    /**
     * register() runs here, so the subject exists and both listeners are attached before the
     * constructor returns.
     */
    public LiveFollowExposeTrackHelper(RecyclerView recyclerView, Consumer<List<Integer>> listener) {
        AppMethodBeat.i(20159);
        this.listener = listener;
        this.recyclerView = recyclerView;
        register();
        AppMethodBeat.o(20159);
    }

    /**
     * Called from the constructor; stop() is the counterpart that removes both listeners and
     * disposes the subscription.
     */
    public final void register() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3414, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(20161);
        // Creates the subject before the listeners are added, so publishState() always has a
        // subject to push into.
        subscribe3();
        recyclerView.addOnScrollListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        AppMethodBeat.o(20161);
    }

    /**
     * Builds a fresh PublishSubject and subscription on each call; a PublishSubject does not
     * replay, so states pushed into the old subject never reach the new subscription.
     */
    public final void subscribe3() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3414, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20163);
        // Disposing the previous subscription drops states that observeOn has queued for the main
        // thread but not yet delivered; on the first call from register() both fields are null and
        // this is skipped.
        if (this.stateSubject != null && this.disposable != null) {
            this.disposable.dispose();
        }
        this.stateSubject = PublishSubject.create();
        // observeOn moves dispatchExposure() to the main thread, so the listener runs there even
        // if publishState() is called from another thread.
        this.disposable = this.stateSubject
                .observeOn(AndroidSchedulers.mainThread()).subscribe(state -> dispatchExposure(state));
        AppMethodBeat.o(20163);
    }

    /**
     * Leaves exposeEnabled and the registered listeners as they are, so reporting continues with
     * the next scroll or check.
     */
    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3414, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(20164);
        exposedMap.clear();
        exposedKeys.clear();
        // Rebuilding the subscription keeps states queued before the reset from being delivered
        // after the keys are cleared.
        subscribe3();
        AppMethodBeat.o(20164);
    }


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, dx, dy}, this, false, 3414, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(20165);
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int first = -1;
        int last = -1;
        // Only these two layout manager types are handled; with any other, both positions stay -1
        // and nothing is published.
        if (layoutManager instanceof GridLayoutManager) {
            try {
                first = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            try {
                first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The find methods return RecyclerView.NO_POSITION (-1) when nothing is laid out, so an
        // empty list publishes nothing.
        if (last != -1 && first != -1 ) {
            publishState(adjustVisibleRange(recyclerView, first, last));
        }
        AppMethodBeat.o(20165);
    }

    /**
     * Performs the same lookup as onScrolled() for one end and returns -1 for a null manager, for
     * a manager of another type, or when the lookup throws.
     */
    public final int findFirstVisible(RecyclerView.LayoutManager layoutManager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layoutManager}, this, false, 3414, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(20168);
        int first = -1;
        if (layoutManager == null) {
            AppMethodBeat.o(20168);
            return first;
        }
        if (layoutManager instanceof GridLayoutManager) {
            try {
                first = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            try {
                first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(20168);
        return first;
    }

    /**
     * Mirrors findFirstVisible() for the last visible position, with the same -1 fallbacks.
     */
    public final int findLastVisible(RecyclerView.LayoutManager layoutManager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layoutManager}, this, false, 3414, 5);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(20171);
        int last = -1;
        if (layoutManager == null) {
            AppMethodBeat.o(20171);
            return last;
        }
        if (layoutManager instanceof GridLayoutManager) {
            try {
                last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            try {
                last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(20171);
        return last;
    }


    /**
     * 根据自定义阈值调整修正可见item的范围，首尾 item 超出可见区域的比例大于阈值时不计入范围
     */
    public final VisibleState adjustVisibleRange(@NonNull final RecyclerView recyclerView, int first, int last) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{recyclerView, first, last}, this, false, 3414, 6);
        if (result.isSupported) {
            return (VisibleState) result.result;
        }
        AppMethodBeat.i(20174);

        try {

            // findViewHolderForAdapterPosition returns null when the position has no laid-out
            // holder, and first is then left unchanged.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition( first);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                int potionTop = view.getTop();
                // Item coordinates are relative to the list, so its top edge is 0.
                int rvTop = 0;
                // An item partly above the list has a negative getTop(), so diff is its hidden
                // height; for an item fully inside, diff is zero or negative and never passes the
                // threshold.
                int diff = rvTop - potionTop;
                int currentTop = diff;
                int holderHeight = view.getHeight();
                // Example: top -60 and height 100 give 60 / 100 = 0.6, above the default
                // topThreshold of 0.5, so first moves past this item. A height of 0 yields
                // Infinity, clamped to 1, or NaN, which fails every comparison.
                float f = (float) currentTop / holderHeight;
                if (f > 1) {
                    f = 1;
                }
                if (f > topThreshold) {
                    // 网格布局一行两个 item
                    if (isGridLayout(recyclerView)) {
                        // Advances by a fixed two positions, matching the two-column row noted
                        // above, without reading the span count.
                        first = first + 2;
                    } else {
                        first = first + 1;
                    }
                }
            }

            // Applies the same measurement at the bottom edge. Example: list height 1000, item
            // bottom 1070 and height 100 give 70 / 100 = 0.7, above bottomThreshold 0.5, so the
            // item or row is dropped.
            RecyclerView.ViewHolder lastHolder = recyclerView.findViewHolderForAdapterPosition( last);
            if (lastHolder != null) {
                View lastView = lastHolder.itemView;
                int potionBottom = lastView.getBottom();
                int rcBottom = recyclerView.getHeight();
                int diff = potionBottom - rcBottom;
                int currentBottom = diff;
                int lastHeight = lastView.getHeight();
                // Only the part of the item below the list's bottom counts as hidden.
                float f = (float) currentBottom / lastHeight;
                if (f > 1) {
                    f = 1;
                }
                if (f > bottomThreshold) {
                    if (isGridLayout(recyclerView)) {
                        // The whole last row is dropped, however many items it holds.
                        last = LuxExposeTrackListHelper.positionBeforeRow((GridLayoutManager) recyclerView.getLayoutManager(), last);
                    } else {
                        last = last - 1;
                    }
                }
            }
        } catch (Exception e) {}

        // If anything above throws, the catch keeps whatever first and last held at that moment.
        // After both ends are trimmed, first can exceed last; a single partly hidden item at
        // position 4 can become first 5 and last 3, and dispatchExposure() then sends an empty
        // list.
        VisibleState obj = new VisibleState(first, last);
        AppMethodBeat.o(20174);
        return obj;
    }

    /**
     * Decides both the row step at the top and the row lookup at the bottom of
     * adjustVisibleRange(), where the cast to GridLayoutManager depends on it.
     */
    public final boolean isGridLayout(RecyclerView recyclerView) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{recyclerView}, this, false, 3414, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(20176);
        boolean gridLayout = recyclerView.getLayoutManager() instanceof GridLayoutManager;
        AppMethodBeat.o(20176);
        return gridLayout;
    }

    public final void publishState(VisibleState obj) {
        if (PatchDispatcher.dispatch(new Object[]{obj}, this, false, 3414, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(20178);
        // States are dropped, not queued, while exposeEnabled is false, so enabling later does not
        // replay earlier scrolls.
        if (exposeEnabled) {
            stateSubject.onNext(obj);
        }
        AppMethodBeat.o(20178);
    }


    /**
     * Reports the current range without waiting for a scroll; the check runs on the list's handler
     * 200 ms later, and each call posts the runnable again, so repeated calls produce repeated
     * checks.
     */
    public void scheduleCheck() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3414, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(20180);
        if (recyclerView != null) {
            recyclerView.postDelayed(checkRunnable, 200);
        }
        AppMethodBeat.o(20180);
    }

    //检查数据变化的具体工作
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Passes the Runnable itself, not the helper, as the dispatch target.
            if (PatchDispatcher.dispatch(new Object[0], this, false, 3412, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(20147);
            // As in onScrolled, nothing is published while either position is -1.
            int first = findFirstVisible(recyclerView.getLayoutManager());
            int last = findLastVisible(recyclerView.getLayoutManager());
            if (last != -1 && first != -1 ) {
                publishState(adjustVisibleRange(recyclerView, first, last));
            }
            AppMethodBeat.o(20147);
        }
    };

    /**
     * 曝光状态类，封装了起始位置索引
     */
    public static class VisibleState {

        /**
         * Inclusive adapter positions; dispatchExposure() emits every integer from first to last.
         */
        public final int first;
        public final int last;

        public VisibleState(int first, int last) {
            this.first = first;
            this.last = last;
        }

        /**
         * Compares exact classes rather than using instanceof, so a subclass instance never equals
         * a plain VisibleState.
         */
        @Override
        public boolean equals(Object o) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{o}, this, false, 3413, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(20151);
            if (this == o) {
                AppMethodBeat.o(20151);
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                AppMethodBeat.o(20151);
                return false;
            }

            VisibleState that = (VisibleState) o;

            if (first != that.first) {
                AppMethodBeat.o(20151);
                return false;
            }
            boolean ret = last == that.last;
            AppMethodBeat.o(20151);
            return ret;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals(), so equal states hash alike; first 3 and last 7
            // give 31 * 3 + 7 = 100.
            return 31 * first + last;
        }

        @Override
        public String toString() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3413, 1);
            if (result.isSupported) {
                return (String) result.result;
            }
            AppMethodBeat.i(20154);
            String str = "VisibleState{" +
                    "first=" + first +
                    ", last=" + last +
                    '}';
            AppMethodBeat.o(20154) ;
            return str;
        }
    }

    //用曝光的唯一ID 作为唯一标识
    public boolean isExposed(String imageId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{imageId}, this, false, 3414, 12);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(20187);
        // Matches the argument against each stored key with equals(), so a null argument matches
        // only a stored null.
        boolean z = exposedKeys.contains(imageId);
        AppMethodBeat.o(20187);
        return z;
    }

    /**
     * Runs on the main thread through the subscription built in subscribe3().
     */
    public final void dispatchExposure(VisibleState object) {
        if (PatchDispatcher.dispatch(new Object[]{object}, this, false, 3414, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(20188);
        if (!exposeEnabled) {
            AppMethodBeat.o(20188);
            return;
        }

        try {
            List<Integer> needExposure = new ArrayList<>();
            // When first is greater than last, the loop adds nothing, and the listener still
            // receives an empty list.
            for(int i = object.first; i <= object.last; i++) {
                needExposure.add(i);
            }

            // An exception thrown by the consumer is caught here, so it does not terminate the
            // subscription and later states keep arriving.
            listener.accept(needExposure);
        } catch (Exception e) {
                e.printStackTrace();
        }

        AppMethodBeat.o(20188);

    }

    /**
     * No duplicate check is made; callers that want one key per item test isExposed() first.
     */
    public void addExposedKey(String imageId) {
        if (PatchDispatcher.dispatch(new Object[]{imageId}, this, false, 3414, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(20185);
        exposedKeys.add(imageId);
        AppMethodBeat.o(20185);
    }

    /**
     * A check already posted by scheduleCheck() is not removed and can still run, but its state
     * goes into a subject that has no subscriber.
     */
    public void stop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3414, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(20182);
        disposable.dispose();
        exposedKeys.clear();
        exposedMap.clear();
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.removeOnScrollListener(this);
        }
        AppMethodBeat.o(20182);
    }

    /**
     * The attach and detach callbacks only log the adapter position under a fixed tag; they do not
     * change the tracked range.
     */
    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 3414, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(20190);
        try {
            // The try block catches the NullPointerException raised if the list has no layout
            // manager at that moment.
            Log.d("ThrottleTrackingBus", "VisibleState： Attached - index :" + recyclerView.getLayoutManager().getPosition(view));

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(20190);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 3414, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(20192);
        try {
            Log.d("ThrottleTrackingBus", "VisibleState： Detached - index :" + recyclerView.getLayoutManager().getPosition(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(20192);
    }

    /**
     * Enables publishing and schedules one check, so items already on screen are reported without
     * any scroll.
     */
    public void start() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3414, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(20195);
        exposeEnabled = true;
        scheduleCheck();
        AppMethodBeat.o(20195);
    }

}
