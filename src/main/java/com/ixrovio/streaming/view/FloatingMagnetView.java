/*
 * Lets a FrameLayout be dragged by a finger. On down it records the raw touch point and the view
 * position. Once past the touch slop it moves the view by the raw offset. On up or cancel it snaps
 * a moved view to the nearer side edge, or reports an unmoved up as a click.
 */
package com.ixrovio.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的浮窗 view：手指松开后吸附到父布局较近的左右边缘，未移动视为点击
 */
public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener magnetViewListener;
    private float downRawX, downRawY, downX, downY;
    private boolean moved;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once past the slop, the drag continues even if the finger comes back within it.
                // With a slop of 8, a 5px jitter stays a click.
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                    setX(downX + dx);
                    // Only Y is clamped to the parent. X may leave the parent until moveToEdge
                    // runs.
                    setY(clampY(downY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    moveToEdge();
                } else if (event.getAction() == MotionEvent.ACTION_UP && magnetViewListener != null) {
                    magnetViewListener.onMagnetClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float clampY(float y) {
        View parent = (View) getParent();
        if (!(parent instanceof ViewGroup)) {
            return y;
        }
        // Keeps the view inside the parent's height. A view taller than its parent is pinned at 0.
        return Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
    }

    /**
     * 吸附到较近的左边或右边
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        // Compares the view's center with the parent's center. In a 1080-wide parent, a 200-wide
        // view at x 300 has its center at 400 and goes to 0. At x 500 its center is 600, so it
        // goes to 880.
        float toX = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(toX).setDuration(200).start();
    }
}
