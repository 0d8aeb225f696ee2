/*
 * Displays a photo scaled to fit the view and records finger strokes over it as paths in the
 * photo's own pixel coordinates, so the same strokes serve both the on-screen view and the
 * full-size export. updateMatrix derives the photo-to-view matrix and its inverse. onTouchEvent
 * maps each touch through that inverse and turns a gesture that passes the touch slop into a
 * stroke. A gesture that does not pass the slop becomes a tap. onDraw and getResultBitmap both
 * replay the stroke list through drawStrokes, with mosaic strokes painted from a lazily built
 * block copy of the photo.
 */
package com.velvatra.android.luxalbum.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo fitted to the view and lets the finger draw on it: coloured lines in DOODLE
 * mode, mosaic in MOSAIC mode. Strokes are kept in the photo's own pixels, so getResultBitmap
 * renders them at full size; undo drops the last one.
 */
public class PhotoPaintView extends View {

    /**
     * onDrawStarted fires when a stroke first passes the touch slop, onDrawFinished when that
     * stroke ends, and onUndoStateChanged after the stroke list changes (new photo, undo, finished
     * stroke).
     */
    public interface PhotoPaintViewDelegate {
        void onDrawStarted();

        void onDrawFinished();

        void onUndoStateChanged();
    }

    /**
     * Fires on an ACTION_UP whose gesture never passed the touch slop, in every mode, including
     * the drawing modes.
     */
    public interface OnTapListener {
        void onTap();
    }

    /**
     * The two widths are in dp as seen on screen and are converted to photo pixels at touch-down;
     * MOSAIC_BLOCK is the block edge in photo pixels.
     */
    private static final float DOODLE_WIDTH_DP = 4f;
    private static final float MOSAIC_WIDTH_DP = 24f;
    private static final int MOSAIC_BLOCK = 24;

    /**
     * path and width are in photo pixels, not view pixels, so a stroke keeps its place and
     * thickness whatever the view size.
     */
    private static final class Stroke {
        final Path path = new Path();
        final PaintMode mode;
        final int color;
        final float width;

        Stroke(PaintMode mode, int color, float width) {
            this.mode = mode;
            this.color = color;
            this.width = width;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix imageMatrix = new Matrix();
    /**
     * Maps view touch coordinates back to photo pixels; updateMatrix refreshes it only while a
     * photo and a non-zero view size exist.
     */
    private final Matrix inverseMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;

    private Bitmap bitmap;
    /**
     * Lazily built by mosaic() and reset by setImageBitmap, because it is derived from the current
     * photo.
     */
    private Bitmap mosaicBitmap;
    private PaintMode mode = PaintMode.NONE;
    private int currentColor = Color.RED;
    private PhotoPaintViewDelegate delegate;
    private OnTapListener onTapListener;
    /**
     * Non-null from a touch-down in a drawing mode until the matching up or cancel.
     */
    private Stroke currentStroke;
    /**
     * View coordinates of the touch-down, used only for the slop test, so the slop does not change
     * with the photo's zoom.
     */
    private float downX;
    private float downY;
    private boolean moved;

    public PhotoPaintView(Context context) {
        this(context, null);
    }

    public PhotoPaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(PhotoPaintViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }

    /**
     * Strokes are cleared because they are stored in the old photo's pixel coordinates.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.mosaicBitmap = null;
        strokes.clear();
        updateMatrix();
        invalidate();
        if (delegate != null) {
            delegate.onUndoStateChanged();
        }
    }

    public void setMode(PaintMode mode) {
        // The new mode applies from the next touch-down; a stroke in progress keeps the mode it
        // started with.
        this.mode = mode == null ? PaintMode.NONE : mode;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        if (delegate != null) {
            delegate.onUndoStateChanged();
        }
    }

    /**
     * The photo at its own size with every stroke drawn on it; null without a photo.
     */
    public Bitmap getResultBitmap() {
        // The canvas here is already in photo pixels, so strokes are drawn without the view matrix
        // and come out at full resolution.
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        drawStrokes(canvas);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * CENTER keeps the aspect ratio and centres the photo. For example, a 4000x3000 photo in a
     * 1080x1920 view gets scale min(0.27, 0.64) = 0.27, becomes 1080x810, and is offset 555 px
     * down.
     */
    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        imageMatrix.invert(inverseMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // point now holds the touch in photo pixels; the raw view coordinates are still used for
        // the slop test.
        float[] point = {event.getX(), event.getY()};
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // In NONE mode no stroke is created, but the down event is still consumed, so a
                // tap can be detected.
                if (mode != PaintMode.NONE) {
                    float scale = imageScale();
                    float widthDp = mode == PaintMode.MOSAIC ? MOSAIC_WIDTH_DP : DOODLE_WIDTH_DP;
                    // Dividing by the view scale keeps the on-screen thickness fixed. For example,
                    // 4 dp at density 3 gives 12 screen px, and at scale 0.27 that is about 44
                    // photo pixels.
                    currentStroke = new Stroke(mode, currentColor,
                            widthDp * getResources().getDisplayMetrics().density / scale);
                    currentStroke.path.moveTo(point[0], point[1]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A stroke joins the list only once the finger leaves the slop circle, so a tap
                // never adds an undo step; the first lineTo then joins the touch-down point to the
                // current point.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                    if (currentStroke != null) {
                        strokes.add(currentStroke);
                        if (delegate != null) {
                            delegate.onDrawStarted();
                        }
                    }
                }
                if (moved && currentStroke != null) {
                    currentStroke.path.lineTo(point[0], point[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that stays inside the slop discards its stroke, and it counts as a tap
                // only when it ends in UP, not in CANCEL.
                if (!moved) {
                    currentStroke = null;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && onTapListener != null) {
                        onTapListener.onTap();
                    }
                    return true;
                }
                if (currentStroke != null) {
                    currentStroke = null;
                    if (delegate != null) {
                        delegate.onDrawFinished();
                        delegate.onUndoStateChanged();
                    }
                }
                return true;
            // Other actions, such as extra pointers, are consumed and ignored.
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // With the matrix applied, strokes stored in photo pixels land over the scaled photo; the
        // clip keeps them off the letterbox bars.
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawStrokes(canvas);
        canvas.restore();
    }

    /**
     * Strokes are painted in list order, so later strokes cover earlier ones.
     */
    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(stroke.width);
            if (stroke.mode == PaintMode.MOSAIC) {
                // The shader bitmap is the photo's size and the canvas is in photo pixels, so a
                // mosaic stroke reveals the blocked version of the same spot; CLAMP only matters
                // at the photo's edges.
                paint.setShader(new BitmapShader(mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                paint.setColor(stroke.color);
            }
            canvas.drawPath(stroke.path, paint);
        }
    }

    /**
     * The photo in blocks of MOSAIC_BLOCK pixels, at the photo's size.
     */
    private Bitmap mosaic() {
        // The photo is shrunk by MOSAIC_BLOCK and enlarged again without filtering, so each small
        // pixel becomes a solid block. For example, 4000x3000 becomes 166x125 and then 4000x3000
        // again. max(1, …) keeps photos smaller than one block valid.
        if (mosaicBitmap == null) {
            int w = Math.max(1, bitmap.getWidth() / MOSAIC_BLOCK);
            int h = Math.max(1, bitmap.getHeight() / MOSAIC_BLOCK);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, false);
            mosaicBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        }
        return mosaicBitmap;
    }

    /**
     * Reads the uniform scale that CENTER produces; 0 is replaced by 1 so the width division in
     * onTouchEvent cannot divide by zero.
     */
    private float imageScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
    }
}
