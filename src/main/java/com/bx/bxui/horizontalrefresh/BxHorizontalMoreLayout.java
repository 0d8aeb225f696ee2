/*
 * Wraps one content child in a FrameLayout that can be dragged sideways to reveal a header on its
 * left or right edge and, once dragged far enough, report a load-more through
 * BxHorizontalMoreCallBack. setHeader inflates each RefreshHeader's view and inserts it beneath
 * the content; onMeasure takes the header width as the drag limit and onLayout parks idle headers
 * just outside the edges. onInterceptTouchEvent claims a gesture only when it is mostly horizontal
 * and the content cannot scroll further that way; onTouchEvent then moves content and header
 * together with damping and feeds the header its dragging and ready callbacks. On release the
 * layout either animates back or fires the callback and then animates back. state, direction and
 * dragOffset are shared across these steps and are reset only when the content's return animation
 * ends.
 */
package com.bx.bxui.horizontalrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;

/**
 * 支持横向拖动加载更多的布局
 */
public class BxHorizontalMoreLayout extends FrameLayout {

    /**
     * Values for setHeader and for the direction field, which is -1 while no drag is active.
     */
    public static final int DIRECTION_LEFT = 0;  //左侧头部
    public static final int DIRECTION_RIGHT = 1; //右侧头部
    private static final int ANIMATION_DURATION = 200;
    /**
     * Progression: IDLE, START when a drag is claimed, DRAGGING or READY while moving below or
     * at/above the header's start distance, and DONE after a load-more fires; DONE blocks a new
     * drag until the return animation resets to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_DONE = 4;
    /**
     * lastIntercept* hold the previous point seen by onInterceptTouchEvent and lastTouch* the
     * previous point seen by onTouchEvent; intercept keeps both in step so the first move handled
     * by onTouchEvent measures from the point where the drag was claimed.
     */
    private int lastInterceptX;
    private int lastInterceptY;
    private int lastTouchX;
    private int lastTouchY;

    private int touchSlop;
    private Context mContext;

    private BxHorizontalMoreCallBack refreshCallback;

    //左侧头部布局
    private RefreshHeader leftHeader;
    private View leftHeadView;
    private int leftHeadWidth;
    //右侧头部布局
    private RefreshHeader rightHeader;
    private View rightHeadView;
    private int rightHeadWidth;
    //被拖动的内容View
    private View contentView;

    //最大拖动距离
    private int maxDragDistance;
    //拖动距离
    private float dragOffset = 0;

    //滑动方向
    private int direction = -1;

    //按下时的坐标，y用于判断纵向偏移
    private float downX;
    private float downY;

    /**
     * Written by the touch handlers and by the animation end listeners; onLayout repositions
     * headers only while this is IDLE, so a relayout mid-drag or mid-animation keeps their current
     * translations.
     */
    private int state = STATE_IDLE;
    /**
     * When false, both touch handlers defer entirely to FrameLayout, so no header can be revealed.
     */
    private boolean pullEnabled = true;

    public BxHorizontalMoreLayout(Context context) {
        super(context);
        AppMethodBeat.i(26160);
        init();
        AppMethodBeat.o(26160);
    }

    public BxHorizontalMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(26161);
        init();
        AppMethodBeat.o(26161);
    }

    public BxHorizontalMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26162);
        init();
        AppMethodBeat.o(26162);
    }

    public void setRefreshCallback(BxHorizontalMoreCallBack refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private void init() {
        AppMethodBeat.i(26163);
        mContext = getContext();
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        AppMethodBeat.o(26163);
    }

    /**
     * Header widths are read after the children are measured and become maxDragDistance; when both
     * headers exist the right header's width is the limit for both directions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(26164);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (leftHeadView != null) {
            leftHeadWidth = leftHeadView.getMeasuredWidth();
            maxDragDistance = leftHeadWidth;
        }
        if (rightHeadView != null) {
            rightHeadWidth = rightHeadView.getMeasuredWidth();
            maxDragDistance = rightHeadWidth;
        }
        AppMethodBeat.o(26164);
    }

    public void setEnablePull(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    /**
     * Returns without laying out children when there are none or no content child can be found.
     * While IDLE each header is translated outward by its own width, e.g. a 200px left header to
     * -200, so it sits just outside the visible area.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(26165);
        if (getChildCount() == 0) {
            AppMethodBeat.o(26165);
            return;
        }
        if (contentView == null) {
            findContentView();
            if (contentView == null) {
                AppMethodBeat.o(26165);
                return;
            }
        }
        if (this.state == STATE_IDLE) {
            if (leftHeadView != null) {
                leftHeadView.setTranslationX(-leftHeadWidth);
            }
            if (rightHeadView != null) {
                rightHeadView.setTranslationX(rightHeadWidth);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        AppMethodBeat.o(26165);
    }

    /**
     * Picks the first child that is neither header; the result is cached, so it is searched only
     * until a content view is found.
     */
    private void findContentView() {
        AppMethodBeat.i(26163);
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (!view.equals(leftHeadView) && !view.equals(rightHeadView)) {
                    contentView = view;
                    break;
                }
            }
        }
        AppMethodBeat.o(26163);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(26166);
        if (!pullEnabled) {
            boolean intercepted = super.onInterceptTouchEvent(ev);
            AppMethodBeat.o(26166);
            return intercepted;
        }
        // Coordinates are truncated to ints for the step deltas, while downX and downY keep the
        // float down point.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastInterceptX = x;
                lastTouchX = x;
                lastInterceptY = y;
                lastTouchY = y;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = x - lastInterceptX;
                int offsetY = y - lastInterceptY;
                lastInterceptX = x;
                lastTouchX = x;
                lastInterceptY = y;
                lastTouchY = y;
                // A drag is claimed only when this step moved more horizontally than vertically
                // and the finger has drifted less than 40 pixels vertically from the down point.
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    if (Math.abs(y - downY) < 40) {
                        // A rightward step (offsetX > 0) while the content cannot scroll toward
                        // its start reveals the left header; a leftward step while it cannot
                        // scroll toward its end reveals the right one. DONE is excluded so no
                        // second load-more starts while the content is still returning.
                        if (leftHeadView != null && offsetX > 0 && !canScrollLeft() && state != STATE_DONE) {
                            // Any running return animation is stopped first so the drag resumes
                            // from where the content currently is rather than from zero.
                            stopContentAnimation();
                            leftHeadView.animate().cancel();
                            direction = DIRECTION_LEFT;
                            state = STATE_START;
                            leftHeader.onStart(STATE_IDLE, leftHeadView);
                            // Keeps ancestors from taking the gesture; returning true routes the
                            // rest of it to onTouchEvent.
                            requestDisallowInterceptTouchEvent(true);
                            AppMethodBeat.o(26166);
                            return true;
                        } else if (rightHeadView != null && offsetX < 0 && !canScrollRight() && state != STATE_DONE) {
                            stopContentAnimation();
                            rightHeadView.animate().cancel();
                            direction = DIRECTION_RIGHT;
                            state = STATE_START;
                            rightHeader.onStart(DIRECTION_RIGHT, rightHeadView);
                            requestDisallowInterceptTouchEvent(true);
                            AppMethodBeat.o(26166);
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only the intercept-side references are cleared here; the next ACTION_DOWN
                // re-seeds all four.
                lastInterceptX = 0;
                lastInterceptY = 0;
        }
        boolean intercepted = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(26166);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(26166);
        if (!pullEnabled) {
            boolean handled = super.onTouchEvent(event);
            AppMethodBeat.o(26166);
            return handled;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Damping: the raw step is scaled by one minus the fraction of maxDragDistance
                // already used. With a 200px limit and dragOffset 100, a 20px finger move adds 20
                // * (1 - 0.5) = 10, giving 110, so each step shrinks as the limit nears.
                float diff = x - lastTouchX;
                lastTouchX = x;
                lastTouchY = y;
                float s = Math.abs(dragOffset / (float) maxDragDistance);
                diff *= (1.0f - s);
                dragOffset += diff;
                if (direction == DIRECTION_LEFT) {
                    // The offset is clamped to 0..maxDragDistance; on a step that hits either
                    // bound the header callbacks are skipped but the views are still positioned.
                    if (dragOffset <= 0) {
                        dragOffset = 0;
                    } else if (dragOffset >= maxDragDistance) {
                        dragOffset = maxDragDistance;
                    } else if (leftHeader != null) {
                        // onReadyToRelease fires once on crossing the header's start distance and
                        // the state then stays READY while beyond it. Dropping back below switches
                        // to DRAGGING and reports progress as offset over header width, e.g. 50 /
                        // 200 = 0.25.
                        if (state != STATE_READY && dragOffset >= leftHeader.getStartRefreshDistance()) {
                            state = STATE_READY;
                            leftHeader.onReadyToRelease(leftHeadView);
                        } else if (dragOffset < leftHeader.getStartRefreshDistance()) {
                            state = STATE_DRAGGING;
                            float ps = Math.abs(dragOffset / (float) leftHeadWidth);
                            leftHeader.onDragging(dragOffset, ps, leftHeadView);
                        }
                    }
                    contentView.setTranslationX(dragOffset);
                    // The header follows the content: with a 200px header and offset 110 it sits
                    // at -88, so its right edge at 112 overlaps the content's left edge at 110 by
                    // 2 pixels and leaves no gap.
                    leftHeadView.setTranslationX(dragOffset - leftHeadWidth + 2);
                } else if (direction == DIRECTION_RIGHT) {
                    // Mirror of the left case with negative offsets: clamped to
                    // -maxDragDistance..0 and compared with the negated start distance.
                    if (dragOffset >= 0) {
                        dragOffset = 0;
                    } else if (dragOffset <= -maxDragDistance) {
                        dragOffset = -maxDragDistance;
                    } else if (rightHeader != null) {
                        if (state != STATE_READY && dragOffset <= -rightHeader.getStartRefreshDistance()) {
                            state = STATE_READY;
                            rightHeader.onReadyToRelease(rightHeadView);
                            Log.i("onTouchEvent","onReadyToRelease dis:"+dragOffset);
                        } else if (dragOffset > -rightHeader.getStartRefreshDistance()) {
                            state = STATE_DRAGGING;
                            float ps = Math.abs(dragOffset / (float) rightHeadWidth);
                            rightHeader.onDragging(dragOffset, ps, rightHeadView);
                            Log.i("onTouchEvent","onDragging dis:"+dragOffset);
                        }
                    }
                    contentView.setTranslationX(dragOffset);
                    // Placed at offset + width - 2, the right header overlaps the content's right
                    // edge by 2 pixels.
                    rightHeadView.setTranslationX(dragOffset + rightHeadWidth - 2);
                }
                AppMethodBeat.o(26166);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release compares the final offset with the header's start distance: short of it
                // the headers close, at or past it a load-more fires. If that side's header object
                // is null the comparison is skipped and triggerRefresh is reached, which then does
                // nothing for that side.
                lastInterceptX = 0;
                lastTouchX = 0;
                lastInterceptY = 0;
                lastTouchY = 0;
                if (direction == DIRECTION_LEFT) {
                    if (leftHeader != null && dragOffset < leftHeader.getStartRefreshDistance()) {
                        closeHeader();
                    } else {
                        triggerRefresh();
                    }
                } else if (direction == DIRECTION_RIGHT) {
                    if (rightHeader != null && dragOffset > -rightHeader.getStartRefreshDistance()) {
                        closeHeader();
                    } else {
                        triggerRefresh();
                    }
                }
                AppMethodBeat.o(26166);
                return true;

        }
        boolean handled = super.onTouchEvent(event);
        AppMethodBeat.o(26166);
        return handled;
    }

    /**
     * The content returns to 0 over ANIMATION_DURATION ms and state, direction and dragOffset are
     * reset only in the end listener, so until then a new intercept can take over through
     * stopContentAnimation. The active header is told to restart and slides back outside its edge
     * in parallel.
     */
    private void closeHeader() {
        AppMethodBeat.i(26163);
        contentView.animate().translationX(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    AppMethodBeat.i(26157);
                    state = STATE_IDLE;
                    direction = -1;
                    dragOffset = 0;
                    AppMethodBeat.o(26157);
            }
        }).start();
        // direction is still set here because it is cleared only when the content animation ends.
        if (direction == DIRECTION_LEFT) {
            if (leftHeadView != null) {
                leftHeader.onStart(STATE_IDLE, leftHeadView);
                leftHeadView.animate().translationX(-leftHeadWidth).setDuration(ANIMATION_DURATION).start();
            }
        } else if (direction == DIRECTION_RIGHT) {
            if (rightHeadView != null) {
                rightHeader.onStart(STATE_IDLE, rightHeadView);
                rightHeadView.animate().translationX(rightHeadWidth).setDuration(ANIMATION_DURATION).start();
            }
        }
        AppMethodBeat.o(26163);
    }

    /**
     * Stops a running return animation of the content and continues from its current position.
     */
    private void stopContentAnimation() {
        // dragOffset is read after cancel so it matches the translation at which the content
        // stopped.
        contentView.animate().cancel();
        dragOffset = contentView.getTranslationX();
    }

    /**
     * Acts only for the active side when both its view and header exist; otherwise it does
     * nothing. DONE is set before the callback so no new drag starts until the content's return
     * animation ends, resets to IDLE and tells the header to restart.
     */
    private void triggerRefresh() {
        AppMethodBeat.i(26163);
        if (direction == DIRECTION_LEFT && leftHeadView != null && leftHeader != null) {
            state = STATE_DONE;
            // The header slides back outside its edge at the same time as the content returns, so
            // the callback runs while both are animating.
            leftHeadView.animate().translationX(-leftHeadWidth).setDuration(ANIMATION_DURATION).start();
            leftHeader.onRefreshing(leftHeadView);
            // The header's onRefreshing runs before the host callback, in the same call.
            if (null != refreshCallback) {
                if (direction == DIRECTION_LEFT) {
                    refreshCallback.onLeftMore();
                } else {
                    refreshCallback.onRightMore();
                }
            }
            contentView.animate().translationX(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppMethodBeat.i(26158);
                    state = STATE_IDLE;
                    direction = -1;
                    dragOffset = 0;
                    leftHeader.onStart(STATE_IDLE, leftHeadView);
                    AppMethodBeat.o(26158);
                }
            }).start();
        } else if (direction == DIRECTION_RIGHT && rightHeadView != null && rightHeader != null) {
            state = STATE_DONE;
            rightHeadView.animate().translationX(rightHeadWidth).setDuration(ANIMATION_DURATION).start();
            rightHeader.onRefreshing(rightHeadView);
            if (null != refreshCallback) {
                if (direction == DIRECTION_LEFT) {
                    refreshCallback.onLeftMore();
                } else {
                    refreshCallback.onRightMore();
                }
            }

            contentView.animate().translationX(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppMethodBeat.i(26159);
                    state = STATE_IDLE;
                    direction = -1;
                    dragOffset = 0;
                    rightHeader.onStart(STATE_IDLE, rightHeadView);
                    AppMethodBeat.o(26159);
                }
            }).start();
        }
        AppMethodBeat.o(26163);
    }

    /**
     * The header views shown here are inflated with this layout as parent but not attached, which
     * gives them FrameLayout.LayoutParams for this cast. Adding at index 0 draws the header
     * beneath the content and keeps it out of findContentView's pick.
     */
    private void setLeftHeadView(View leftHeadView) {
        AppMethodBeat.i(26167);
        this.leftHeadView = leftHeadView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.leftHeadView.getLayoutParams();
        params.gravity = Gravity.START;
        addView(this.leftHeadView, 0);
        AppMethodBeat.o(26167);
    }

    /**
     * Same as the left side but pinned to the END edge.
     */
    private void setRightHeadView(View rightHeadView) {
        AppMethodBeat.i(26167);
        this.rightHeadView = rightHeadView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.rightHeadView.getLayoutParams();
        params.gravity = Gravity.END;
        addView(this.rightHeadView, 0);
        AppMethodBeat.o(26167);
    }

    /**
     * Any direction other than DIRECTION_LEFT or DIRECTION_RIGHT is ignored; each accepted call
     * adds a new child view for that side.
     */
    public void setHeader(RefreshHeader header, int direction) {
        AppMethodBeat.i(26168);
        if (direction == DIRECTION_LEFT) {
            leftHeader = header;
            setLeftHeadView(leftHeader.getView(this));
        } else if (direction == DIRECTION_RIGHT) {
            rightHeader = header;
            setRightHeadView(rightHeader.getView(this));
        }
        AppMethodBeat.o(26168);
    }

    /**
     * True while the content can still scroll toward its start (negative direction); a left pull
     * is allowed only once this is false.
     */
    public boolean canScrollLeft() {
        AppMethodBeat.i(26169);
        boolean canScroll = ViewCompat.canScrollHorizontally(contentView, -1);
        AppMethodBeat.o(26169);
        return canScroll;
    }

    /**
     * True while the content can still scroll toward its end; a right pull is allowed only once
     * this is false.
     */
    public boolean canScrollRight() {
        AppMethodBeat.i(26169);
        boolean canScroll = ViewCompat.canScrollHorizontally(contentView, 1);
        AppMethodBeat.o(26169);
        return canScroll;
    }

    /**
     * Converts dip to pixels with the context's display metrics and truncates the fraction, e.g.
     * 10 dip at density 2.0 gives 20.
     */
    public static int dipToPx(Context context, float dipValue) {
        AppMethodBeat.i(26170);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
        AppMethodBeat.o(26170);
        return px;
    }

}
