package com.mivomex.common.util.fix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.elralix.ui.widget.yppmageview.YppImageView;

/**
 * A YppImageView whose drawing failures (such as a recycled bitmap) are logged instead of
 * crashing the app.
 */
public class FixYppImageView extends YppImageView {

    public FixYppImageView(Context context) {
        super(context);
    }

    public FixYppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixYppImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Log.e("FixYppImageView", "draw failed", e);
        }
    }
}
