/*
 * Feeds fling gestures from a GestureDetector into the picker wheel; only the vertical velocity
 * reaches fling, and the horizontal one is dropped.
 */
package com.ixrovio.doric.widget.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 滑动手势监听器
 */
public final class XxqLuxPickerLoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final XxqLuxPickerWheelView wheelView;

    public XxqLuxPickerLoopViewGestureListener(final XxqLuxPickerWheelView loopView) {
        wheelView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // When PatchDispatcher reports the call as supported, its boxed Boolean is returned
        // instead of running the body.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{motionEvent, motionEvent2, new Float(velocityX), new Float(velocityY)}, this, false, 10272, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(26513);
        wheelView.fling(velocityY);
        AppMethodBeat.o(26513);
        // Returning true marks the fling as consumed.
        return true;
    }
}
