package com.elralix.zedui.widget.homecard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

/**
 * Rounds the frame's corners by drawing the children into an offscreen layer and then erasing the
 * area outside each corner's quarter circle with a DST_OUT paint. dispatchDraw keeps a fixed
 * order: save the layer, draw the children, erase the four corners, then restore to composite the
 * result. Radii come from XML attributes. A shared radius attribute is the default for each
 * corner, and a corner whose radius is 0 or less stays square.
 */
public class RoundAngleFrameLayout extends FrameLayout {
    /**
     * With DST_OUT only the source alpha matters: opaque white removes the layer's pixels wherever
     * a corner path is filled.
     */
    private Paint fillPaint;
    /**
     * Radii are in pixels. They stay 0 when the view is built without attributes, and no setter
     * changes them, so such a view draws square corners.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * A null xfermode means the layer is blended back with normal source-over drawing when
     * restore() runs.
     */
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23420);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Example: radius = 8dp and topLeftRadius = 0 gives three 8dp corners and a square
            // top-left corner.
            float radius = ta.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0f);
            topLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            ta.recycle();
        }
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
        AppMethodBeat.o(23420);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(23421);
        // Without this layer, DST_OUT would also erase whatever the parent had drawn under the
        // corners, not just this view's children. The layer covers the whole canvas size.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Composites the layer, with its corners cut away, onto the real canvas; it must match the
        // saveLayer above.
        canvas.restore();
        AppMethodBeat.o(23421);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        AppMethodBeat.i(23421);
        if (topLeftRadius > 0) {
            // Traces (0,r) → (0,0) → (r,0), then the arc from -90° back through -90° to 180° ends
            // at (0,r). The closed shape is the corner square minus its quarter disc. Example: r =
            // 20 removes the area outside the circle centred at (20,20).
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0,
                            0,
                            topLeftRadius * 2,
                            topLeftRadius * 2),
                    -90,
                    -90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        AppMethodBeat.o(23421);
    }

    private void drawTopRightCorner(Canvas canvas) {
        AppMethodBeat.i(23421);
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0°, the point (width, r), and sweeps -90° to the top point (width
            // - r, 0), closing the region outside the top-right curve.
            path.arcTo(new RectF(width - topRightRadius * 2,
                            0,
                            width,
                            topRightRadius * 2),
                    0,
                    -90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        AppMethodBeat.o(23421);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        AppMethodBeat.i(23421);
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc runs from 90°, the bottom point (r, height), through +90° to the left point
            // (0, height - r).
            path.arcTo(new RectF(0,
                            height - bottomLeftRadius * 2,
                            bottomLeftRadius * 2,
                            height),
                    90,
                    90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        AppMethodBeat.o(23421);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        AppMethodBeat.i(23421);
        // A radius larger than half the width or height makes the arc rectangle extend past the
        // view, and corner regions can overlap.
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc runs from 0°, the point (width, height - r), through +90° to the bottom
            // point (width - r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2,
                            height - bottomRightRadius * 2,
                            width,
                            height),
                    0,
                    90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        AppMethodBeat.o(23421);
    }
}
