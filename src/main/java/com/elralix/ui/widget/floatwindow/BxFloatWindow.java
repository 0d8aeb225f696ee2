/*
 * A floating view that can be dragged, reports its position and taps to listeners, and snaps to a
 * screen edge when released. On down, onTouchEvent records where the finger sits inside the view.
 * On each move it passes the view's new top-left corner to OnFloatListener. On up, a touch that
 * barely moved fires OnFloatClickListener; otherwise animator runs from the last drag point toward
 * the left or right edge. Touches are refused while that animation runs.
 */
package com.elralix.ui.widget.floatwindow;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ScreenUtil;

public class BxFloatWindow extends FrameLayout implements View.OnClickListener {
    /**
     * Largest movement in pixels, checked on each axis separately, between down and up for the
     * touch to count as a tap; it starts at 0, so until it is set any movement cancels the tap.
     */
    public int touchSlop;
    public int statusBarHeight;
    /**
     * Finger position inside the view at ACTION_DOWN. Subtracting it from raw screen coordinates
     * gives the view's top-left corner, so the same spot of the view stays under the finger while
     * dragging.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public float downRawX;
    public float downRawY;
    /**
     * Last ACTION_MOVE position; the snap animation starts from here, not from the up event's own
     * coordinates.
     */
    public float moveRawX;
    public float moveRawY;
    /**
     * Stays null unless something sets it; with a null animator, a release that is not a tap does
     * nothing.
     */
    public ValueAnimator animator;
    public PointF startPoint, endPoint;
    public PointFEvaluator evaluator;
    public OnFloatListener floatListener;
    public OnFloatClickListener floatClickListener;

    /**
     * Built from the context held by EnvironmentService rather than from a caller-supplied one.
     */
    protected BxFloatWindow() {
        super(EnvironmentService.getInstance().getContext());
    }

    public void setFloatListener(OnFloatListener l) {
        this.floatListener = l;
    }

    public final void notifyFloatMoved(float x, float y) {
        // When the dispatcher reports the call as supported, it has handled it and this body is
        // skipped; every method here except setters opens with the same check.
        if (PatchDispatcher.dispatch(new Object[]{new Float(x), new Float(y)}, this, false, 16018, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(61424);
        if (floatListener != null) {
            floatListener.onFloatMoved(x, y);
        }
        AppMethodBeat.o(61424);
    }

    public void setFloatClickListener(OnFloatClickListener l) {
        this.floatClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16018, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(61419);
        if (floatClickListener != null) {
            floatClickListener.onFloatClick();
        }
        AppMethodBeat.o(61419);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{event}, this, false, 16018, 2);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        // AppMethodBeat.i and .o share one number and are paired on every return path, including
        // the early return below.
        AppMethodBeat.i(61422);
        // Returning false while the snap runs keeps a new drag from fighting the animation for the
        // window position.
        if (animator != null && animator.isRunning()) {
            AppMethodBeat.o(61422);
            return false;
        }
        final float rawX = event.getRawX();
        // Subtracting the status bar height measures Y from below the status bar.
        final float rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveRawX = rawX;
                moveRawY = rawY;
                // Example: finger at raw (500, 900) after the status bar shift, touched at (20,
                // 30) inside the view, gives a corner of (480, 870).
                notifyFloatMoved(rawX - touchOffsetX, rawY - touchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (100, 200) and up at (105, 203) with touchSlop 8 counts as a
                // tap, because 5 and 3 are both within 8.
                if (Math.abs(downRawX - rawX) <= touchSlop && Math.abs(downRawY - rawY) <= touchSlop) {
                    if (floatClickListener != null) {
                        floatClickListener.onFloatClick();
                    }
                } else if (animator != null) {
                    //根据位置设置吸附终点
                    startPoint.set(moveRawX - touchOffsetX, moveRawY - touchOffsetY);
                    // The view's left edge, compared with half the screen width, picks the side.
                    // Example: width 1080 and left edge 600 snaps right to x = 1080 minus 66dp; a
                    // left edge of 400 snaps left.
                    if ((moveRawX - touchOffsetX) > ScreenUtil.getScreenWidth() / 2) {
                        endPoint.set(ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(66.0F), moveRawY - touchOffsetY);
                        animator.setObjectValues(startPoint, endPoint);
                    } else {
                        // The left target is 8dp past the screen edge, so the view sits partly off
                        // screen.
                        endPoint.set(-ScreenUtil.dp2px(8.0F), moveRawY - touchOffsetY);
                        animator.setObjectValues(startPoint, endPoint);
                    }
                    // setObjectValues takes arbitrary objects, so ValueAnimator needs this
                    // evaluator to interpolate the PointF values.
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
                break;
        }
        AppMethodBeat.o(61422);
        // Consuming ACTION_DOWN by returning true is what makes the later move and up events
        // arrive here.
        return true;
    }

    public interface OnFloatListener {
        void onFloatMoved(float x, float y);
    }

    public interface OnFloatClickListener {
        void onFloatClick();
    }
}
