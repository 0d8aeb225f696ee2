/*
 * Two gesture callbacks, each given the MotionEvent that triggered it.
 */
package com.amap.api.col.webmap;

import android.view.MotionEvent;

public interface MapGestureListener {
    boolean onInfoWindowTap(MotionEvent e);

    void onLongPress(MotionEvent e);
}
