package com.velvatra.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The live room's drag float window with a touch listener: it tells when a drag starts, each
 * position the window is moved to, and when the finger is lifted after a drag.
 */
public class DragFloatWindow<T extends View> extends com.ixrovio.live.liveroom.common.floatwindow.DragFloatWindow<T> {

    public interface WindowTouchListener {
        void onDragStart();

        /**
         * x and y are the window's new position on screen.
         */
        void onDragMove(float x, float y);

        void onDragEnd();
    }

    private WindowTouchListener windowTouchListener;
    private boolean dragging;

    public DragFloatWindow(Context context) {
        super(context);
    }

    public void setWindowTouchListener(WindowTouchListener listener) {
        this.windowTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = true;
            if (windowTouchListener != null) {
                windowTouchListener.onDragStart();
            }
        }
        boolean handled = super.onTouchEvent(event);
        if (action == MotionEvent.ACTION_MOVE) {
            if (windowTouchListener != null) {
                windowTouchListener.onDragMove(windowParams.x, windowParams.y);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (windowTouchListener != null) {
                windowTouchListener.onDragEnd();
            }
        }
        return handled;
    }
}
