/*
 * Pages a RecyclerView by pairing LinearLayoutManager with a PagerSnapHelper and reporting page
 * events to an OnViewPagerListener. onAttachedToWindow stores the RecyclerView and registers the
 * child listener, and onDetachedFromWindow removes that listener again. The scroll overrides save
 * each scroll delta in drift, which the child listener reads when a page detaches. Selection is
 * reported when scrolling goes idle.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that turns a RecyclerView into a pager: one full-size page at a time,
 * snapped into place, with the page events told to an OnViewPagerListener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /**
     * The last scroll's direction: positive towards the next page.
     */
    private int drift;
    private boolean initDone;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // Skipped when any fling listener is set, including this helper after an earlier attach,
        // because SnapHelper.attachToRecyclerView throws if a different one is already there.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Fires once, on the first completed layout that has exactly one child while a listener is
        // set; a layout showing parts of two pages doesn't count.
        if (!initDone && listener != null && getChildCount() == 1) {
            initDone = true;
            listener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // isBottom compares the position with the last adapter index: with 5 items,
                // position 4 gives true.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener childListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null && recyclerView != null) {
                // A zero or positive last delta counts as moving to the next page; the position
                // can be RecyclerView.NO_POSITION once the view no longer has an adapter item.
                listener.onPageRelease(drift >= 0, recyclerView.getChildAdapterPosition(view));
            }
        }
    };
}
