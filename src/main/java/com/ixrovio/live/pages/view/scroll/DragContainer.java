/*
 * Lets the first child scroll as usual until it can move no further right, then takes over a
 * leftward drag. The child slides left by the drag distance, and a footer is drawn in the strip
 * this uncovers on the right. onInterceptTouchEvent decides when to take the gesture, onTouchEvent
 * turns finger movement into dragOffset, moveContent applies it, and dispatchDraw paints the
 * footer from the same value. On release, a drag at or past the drawer's threshold fires the
 * listener and the content jumps back to zero. With touch disabled, both touch methods fall back
 * to plain FrameLayout handling.
 */
package com.ixrovio.live.pages.view.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixrovio.live.pages.view.scroll.footer.BezierFooterDrawer;

/**
 * 横向拖动容器：内容滑到最右后继续向左拖，右侧拉出底部View，拉过阈值松手时回调 {@link DragListener}
 */
public class DragContainer extends FrameLayout {

    /**
     * Optional; with none set, a release past the threshold only resets the drag.
     */
    private DragListener dragListener;
    private boolean enableTouchEvent = true;
    private final BezierFooterDrawer footerDrawer;
    /**
     * The platform's minimum movement before a move counts as a drag, scaled for screen density.
     */
    private final int touchSlop;
    /**
     * X of the current reference point; the drag distance is measured from here.
     */
    private float downX;
    /**
     * 底部View当前被拉出的宽度
     */
    private float dragOffset;

    public DragContainer(Context context) {
        this(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerDrawer = new BezierFooterDrawer.Builder(context, 0).build();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setEnableTouchEvent(boolean enableTouchEvent) {
        this.enableTouchEvent = enableTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableTouchEvent) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // A new gesture starts from zero offset, so a leftover value can't draw a footer.
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 向左拖且内容已不能再向右滚动时接管
                float dx = downX - ev.getX();
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                // canScrollHorizontally(1) is false once the child is at its right end, and with
                // no child the drag is taken at once. For example, with touchSlop 16, a finger
                // moving from 400 to 380 gives dx 20, which is above 16, so the gesture is
                // intercepted.
                if (dx > touchSlop && (content == null || !content.canScrollHorizontally(1))) {
                    // Moves the reference to the current point, so the drag begins at zero instead
                    // of jumping by the slop distance.
                    downX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouchEvent) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Claims the gesture when no child did, so the moves that follow arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is the leftward distance from downX, clamped to 0 through maxWidth.
                // With downX 500 and x 380 it is 120; a finger right of downX gives 0, and
                // anything beyond maxWidth stops at maxWidth.
                dragOffset = Math.max(0, Math.min(downX - event.getX(), footerDrawer.drawParams.maxWidth));
                moveContent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release, so a cancelled drag past the threshold also
                // fires the callback.
                if (dragOffset >= footerDrawer.widthThreshold && dragListener != null) {
                    dragListener.onDragFeedback();
                }
                // The reset happens whether or not the callback ran.
                dragOffset = 0;
                moveContent();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveContent() {
        if (getChildCount() > 0) {
            // A negative translation moves only the first child left, without changing its layout
            // bounds.
            getChildAt(0).setTranslationX(-dragOffset);
        }
        // A redraw is needed because dispatchDraw paints the footer from dragOffset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The footer is drawn after the children so it sits on top, filling the rightmost
        // dragOffset pixels from getWidth() - dragOffset to the right edge.
        if (dragOffset > 0) {
            footerDrawer.layoutFooter(canvas, getWidth() - dragOffset, 0, getWidth(), getHeight());
        }
    }
}
