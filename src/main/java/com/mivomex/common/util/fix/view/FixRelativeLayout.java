/*
 * Lays out children as a normal RelativeLayout does, and draws them inside a try/catch. A
 * RuntimeException from any child during a drawing pass is logged under the tag
 * "FixRelativeLayout", and the remaining children in that pass are not drawn. Errors that are not
 * RuntimeExceptions still propagate.
 */
package com.mivomex.common.util.fix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose child drawing failures are logged instead of crashing the app.
 */
public class FixRelativeLayout extends RelativeLayout {

    public FixRelativeLayout(Context context) {
        super(context);
    }

    public FixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            Log.e("FixRelativeLayout", "draw failed", e);
        }
    }
}
