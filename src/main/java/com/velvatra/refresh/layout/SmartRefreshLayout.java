/*
 * Every pull or animation goes through moveSpinner, which stores the offset in spinner, shifts
 * every child by translationY and tells the header (offset ≥ 0) or footer (offset ≤ 0) how far it
 * is open. Touches set spinner while dragging and pick the state by comparing the offset with the
 * header's or footer's measured height. Release, autoRefresh and autoLoadMore animate spinner to
 * that height and only then fire the listener; finishRefresh and finishLoadMore animate it back to
 * 0 and return to None. setState is the single place that changes state and forwards each change
 * to both header and footer.
 */
package com.velvatra.refresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.refresh.layout.api.DefaultRefreshFooterCreator;
import com.velvatra.refresh.layout.api.DefaultRefreshHeaderCreator;
import com.velvatra.refresh.layout.api.RefreshFooter;
import com.velvatra.refresh.layout.api.RefreshHeader;
import com.velvatra.refresh.layout.api.RefreshInternal;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.api.ScrollBoundaryDecider;
import com.velvatra.refresh.layout.constant.RefreshState;
import com.velvatra.refresh.layout.listener.OnLoadMoreListener;
import com.velvatra.refresh.layout.listener.OnRefreshListener;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view with a header above it and a footer below it. Pulling the content down
 * past the header's height and letting go refreshes; pulling it up past the footer's height
 * loads more (or, with auto load-more, reaching the end of a RecyclerView does). The listener is
 * told, and the header or footer stays open until finishRefresh or finishLoadMore.
 * Headers and footers come from the layout's children, from setRefreshHeader/Footer or from the
 * process-wide default creators.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * A pull moves the content by this share of the finger's move.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in ms of every spinner animation: opening to the header or footer height and closing
     * back to 0.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Static, so one creator serves every instance in the process; it is asked only when an
     * attached layout still has no header or footer.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * The child whose scroll position decides whether a pull may start.
     */
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;

    private boolean enableRefresh = true;
    /**
     * Off by default, but setting a non-null load-more listener turns it on.
     */
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    /**
     * Lets the content be pulled even where refresh or load more is off; such a pull changes no
     * state and just springs back on release.
     */
    private boolean enableOverScrollDrag = false;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ScrollBoundaryDecider boundaryDecider;

    /**
     * How far the content is moved: positive pulled down, negative pulled up.
     */
    private int spinner;
    /**
     * lastY is the finger position already turned into spinner; downY is the ACTION_DOWN position,
     * used only for the touch-slop test.
     */
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    /**
     * The one running spinner animation; a new one cancels it first.
     */
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets children draw over the layout's padding, which a translated header or footer can
        // cross.
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken in order: the first RefreshHeader becomes the header, the first
        // RefreshFooter the footer, and the first child not claimed by those branches the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        watchContentEnd();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Defaults fill only the roles that inflation and setRefreshHeader/Footer left empty, and
        // are built with this layout's context.
        if (header == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (footer == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        // A layout built in code gets no onFinishInflate, so the content is picked here as the
        // first child that is not a RefreshInternal.
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal)) {
                    content = child;
                    watchContentEnd();
                    break;
                }
            }
        }
    }

    /**
     * With auto load-more, a RecyclerView scrolled to its end loads the next page.
     */
    private void watchContentEnd() {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 scrolls toward the end and canScrollVertically(1) false means the
                    // last item is reached; this goes straight to Loading without moving the
                    // spinner, so the footer is not slid into view, and finishLoadMore later
                    // animates 0 to 0 before None.
                    if (dy > 0 && enableAutoLoadMore && canStartLoadMore() && !recyclerView.canScrollVertically(1)) {
                        setState(RefreshState.Loading);
                        notifyLoadMore();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        // The old header view is removed so only one header is laid out above the content.
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        // A replacement footer starts with the current no-more-data flag.
        footer.setNoMoreData(noMoreData);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A null listener leaves the flag as it was rather than turning load more off.
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        boundaryDecider = boundary;
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    /**
     * The only place state changes; repeats are dropped, so header and footer each hear every real
     * change, including the other side's states.
     */
    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    // ---- refresh and load more ----

    @Override
    public boolean autoRefresh() {
        // Works only from an idle layout; during a pull, a running refresh or a load it returns
        // false and does nothing.
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canStartLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    private boolean canStartLoadMore() {
        return enableLoadMore && !noMoreData && state == RefreshState.None;
    }

    /**
     * Refreshing and the listener come only when the opening animation ends uncanceled; a
     * finishRefresh or another spinner animation before then cancels it, so the listener is
     * skipped.
     */
    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        // Measured height, so before the first measure it is 0 and the spinner animates from 0 to
        // 0.
        int height = headerHeight();
        if (header != null) {
            header.onReleased(this, height, height * 2);
            header.onStartAnimator(this, height, height * 2);
        }
        animateSpinner(height, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        int height = footerHeight();
        if (footer != null) {
            footer.onReleased(this, height, height * 2);
            footer.onStartAnimator(this, height, height * 2);
        }
        // The negative target moves the content up by the footer's height to uncover the footer
        // laid out below it.
        animateSpinner(-height, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Loading);
                notifyLoadMore();
            }
        });
    }

    private void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finishRefresh(0, success);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finishRefresh(delayed, true);
        return this;
    }

    /**
     * After delayed ms, closes the header if a refresh is running.
     */
    private void finishRefresh(int delayed, final boolean success) {
        // Posted even with 0 delay, so the state is checked when the runnable runs, not when
        // finishRefresh is called; a negative delay counts as 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                // The header's return value is a wait in ms before the spinner closes; e.g. 500
                // gives 500 ms, then the 300 ms close animation, then None; a negative value
                // counts as 0.
                int wait = header != null ? header.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSpinner();
                    }
                }, Math.max(wait, 0));
            }
        }, Math.max(delayed, 0));
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finishLoadMore(delayed, true, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(0, true, true);
        return this;
    }

    private void finishLoadMore(int delayed, final boolean success, final boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-more-data flag is set before the state check, so it takes effect even
                // when no load is running.
                if (noMore) {
                    setNoMoreData(true);
                }
                if (state != RefreshState.Loading && state != RefreshState.LoadReleased) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int wait = footer != null ? footer.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSpinner();
                    }
                }, Math.max(wait, 0));
            }
        }, Math.max(delayed, 0));
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    // ---- layout ----

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                // The content gets the parent's own specs; every other child, header and footer
                // included, gets an UNSPECIFIED height so it takes its natural height.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth();
                contentHeight = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
            }
        }
        // The layout's size is the content's plus padding, resolved against the specs; e.g. an
        // EXACTLY 800 height spec gives 800 whatever the content measures.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
            resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The header ends at the top padding edge and the footer starts at the bottom one, so
            // both sit outside the padded area until translation brings them in.
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        // Layout does not reset translation, but children added since the last move, such as a new
        // header, start at 0; reapplying puts them at the current offset and reports it against
        // fresh heights.
        moveSpinner(spinner, false);
    }

    /**
     * Moves the content, the header and the footer together by offset px.
     */
    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Shifting by translationY moves every child without a new layout pass.
            getChildAt(i).setTranslationY(offset);
        }
        if (offset >= 0 && header != null) {
            // At least 1 so an unmeasured header does not divide by zero; e.g. a 100 px header at
            // offset 150 reports 1.5.
            int height = Math.max(headerHeight(), 1);
            header.onMoving(isDragging, offset / (float) height, offset, height, height * 2);
        }
        // Offset 0 reaches both this and the header branch; the footer hears the offset as a
        // positive distance.
        if (offset <= 0 && footer != null) {
            int height = Math.max(footerHeight(), 1);
            footer.onMoving(isDragging, -offset / (float) height, -offset, height, height * 2);
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        // The flag is per animation because a canceled ValueAnimator still calls onAnimationEnd;
        // without it a canceled open would still reach Refreshing or Loading.
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * The state returns to None only when the close animation ends uncanceled.
     */
    private void closeSpinner() {
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
    }

    // ---- touch ----

    private boolean canPullDown() {
        if (!(enableRefresh || enableOverScrollDrag) || content == null) {
            return false;
        }
        // At the top of the content (it cannot scroll up) a down pull is allowed, unless a
        // ScrollBoundaryDecider decides instead.
        return boundaryDecider != null ? boundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (!(enableLoadMore || enableOverScrollDrag) || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canLoadMore(content) : !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, loading, released or finishing, touches are not intercepted, so the
        // content scrolls normally under an open header or footer.
        if (state != RefreshState.None && state != RefreshState.PullDownToRefresh && state != RefreshState.PullUpToLoad
            && state != RefreshState.ReleaseToRefresh && state != RefreshState.ReleaseToLoad) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy counts from the down point, so the slop test covers the whole gesture; lastY
                // is reset here so the slop distance itself is not added to the spinner.
                if (Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which gets ACTION_CANCEL, and later
        // events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN keeps later events of a gesture that no child took coming
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                // Half the finger's move, truncated; lastY advances by step / DRAG_RATE so the
                // remainder carries over: a 15 px move gives step 7, lastY moves 14 and 1 px waits
                // for the next event.
                int step = (int) ((ev.getY() - lastY) * DRAG_RATE);
                int offset = spinner + step;
                lastY += step / DRAG_RATE;
                // If the content can no longer be pulled that way the offset snaps to 0; e.g.
                // spinner 10 with a 40 px finger move up gives -10, which becomes 0 where pulling
                // up is not allowed.
                if (offset > 0 && !canPullDown()) {
                    offset = 0;
                } else if (offset < 0 && !canPullUp()) {
                    offset = 0;
                }
                moveSpinner(offset, true);
                // With a 120 px header, offset 119 is PullDownToRefresh and 120 is
                // ReleaseToRefresh; offset 0 leaves the state as it was.
                if (offset > 0 && enableRefresh) {
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && enableLoadMore && !noMoreData) {
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    // startRefresh animates from wherever the drag stopped, e.g. 180 px, back to
                    // the header height.
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    if (state == RefreshState.PullDownToRefresh) {
                        setState(RefreshState.PullDownCanceled);
                    } else if (state == RefreshState.PullUpToLoad) {
                        setState(RefreshState.PullUpCanceled);
                    }
                    // Any other state, including None after an over-scroll drag, just springs back
                    // to 0.
                    closeSpinner();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
