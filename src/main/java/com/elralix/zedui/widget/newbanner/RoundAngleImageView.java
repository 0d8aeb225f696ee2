/*
 * Rounds an image view's corners by clipping the canvas before the image draws. setRadius stores
 * the radius and invalidates the view, and onDraw rebuilds the clip path from the current size on
 * each pass.
 */
package com.elralix.zedui.widget.newbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that clips its drawing to a rectangle with rounded corners of radius pixels.
 */
public class RoundAngleImageView extends AppCompatImageView {

    private int radius = 0;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or below skips the clip, so the view draws as a plain rectangle.
        if (radius > 0) {
            path.reset();
            // The bounds are read at draw time, so the clip follows size changes; the path and
            // rect fields are reused so onDraw makes no new objects.
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
