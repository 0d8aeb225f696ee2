/*
 * Draws its children as a normal FrameLayout does, but wraps the child drawing pass in a
 * try/catch. Any RuntimeException thrown while drawing is logged under the tag "FixFrameLayout",
 * and the rest of that pass is skipped. Errors that are not RuntimeExceptions still propagate.
 */
package com.mivomex.common.util.fix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose child drawing failures are logged instead of crashing the app.
 */
public class FixFrameLayout extends FrameLayout {

    public FixFrameLayout(Context context) {
        super(context);
    }

    public FixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            Log.e("FixFrameLayout", "draw failed", e);
        }
    }
}
