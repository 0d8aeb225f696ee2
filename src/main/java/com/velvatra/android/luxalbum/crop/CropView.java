/*
 * Draws a bitmap under a fixed crop frame and lets the user drag and pinch the image while the
 * frame stays in place. updateLayout computes the frame from the view size minus bottomPadding and
 * from the aspect ratio or free-form mode, then sets baseScale so the image just covers the frame.
 * updateMatrix combines baseScale, the user's zoom and the pan offsets into the drawing matrix,
 * clamping the offsets so no part of the frame falls outside the image. Touch events feed the
 * offsets and the ScaleGestureDetector feeds userScale, each ending in updateMatrix. getResult
 * inverts that matrix to find the bitmap pixels under the frame.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvatra.android.luxalbum.model.CropResult;

/**
 * Shows a bitmap under a crop frame: the frame sits in the middle of the area above the bottom
 * padding (the aspect ratio's shape, or the whole image when free-form), the image is dragged
 * and pinched under it, and the part under the frame is the result.
 */
public class CropView extends View {

    public interface CropViewListener {
        /**
         * true once the image was moved or scaled away from its start position.
         */
        void onChange(boolean value);

        /**
         * Called with true together with onChange on every drag or pinch step.
         */
        void onUpdate(boolean value);
    }

    /**
     * Upper limit of userScale: zoom runs from 1, where the image just covers the frame, to four
     * times that.
     */
    private static final float MAX_ZOOM = 4f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;

    private CropViewListener listener;
    private Bitmap bitmap;
    private Bitmap shadowBitmap;
    private int bottomPadding;
    private float aspectRatio = 1f;
    private boolean freeform;
    private boolean canMoveMask;
    /**
     * The scale at which the bitmap just covers the frame, recomputed by updateLayout whenever the
     * frame or the bitmap changes.
     */
    private float baseScale = 1f;
    private float userScale = 1f;
    /**
     * Pan of the image centre away from the frame centre, in view pixels, kept within the range
     * computed in updateMatrix.
     */
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        super(context);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The gesture's factor is multiplied into the current zoom and then held between 1
                // and MAX_ZOOM, so pinching can never leave part of the frame uncovered.
                userScale = Math.max(1f, Math.min(MAX_ZOOM, userScale * detector.getScaleFactor()));
                updateMatrix(true);
                return true;
            }
        });
    }

    public void setListener(CropViewListener listener) {
        this.listener = listener;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        updateLayout();
    }

    /**
     * orientation rotates the bitmap by that many degrees; fit starts it fitted to the frame.
     */
    public void setBitmap(Bitmap bitmap, int orientation, boolean freeform, boolean fit) {
        // Rotation produces a new bitmap; an orientation of 0 or any multiple of 360 keeps the
        // bitmap that was passed in.
        if (bitmap != null && orientation % 360 != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        }
        this.bitmap = bitmap;
        this.freeform = freeform;
        if (fit) {
            // reset clears zoom and pan and reports onChange(false); the other branch keeps both,
            // clamped against the new bitmap.
            reset();
        } else {
            updateLayout();
        }
    }

    public void setShadowBitmap(Bitmap shadowBitmap) {
        this.shadowBitmap = shadowBitmap;
        invalidate();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        updateLayout();
    }

    public void setFreeform(boolean freeform) {
        this.freeform = freeform;
        updateLayout();
    }

    public void setCanMoveMask(boolean canMoveMask) {
        this.canMoveMask = canMoveMask;
    }

    public void clear() {
        bitmap = null;
        invalidate();
    }

    public void reset() {
        userScale = 1f;
        offsetX = 0;
        offsetY = 0;
        updateLayout();
        if (listener != null) {
            listener.onChange(false);
        }
    }

    public void fitToView() {
        reset();
    }

    public void restore() {
        updateLayout();
    }

    /**
     * Places the frame for the current size, ratio and bitmap, and the image under it.
     */
    public void updateLayout() {
        float width = getWidth();
        float height = getHeight() - bottomPadding;
        // Before the first layout the size is zero; onSizeChanged calls this again once the size
        // is known.
        if (width <= 0 || height <= 0) {
            return;
        }
        float frameW;
        float frameH;
        if (freeform && bitmap != null) {
            // In free-form mode the frame takes the bitmap's own shape fitted into the area, so
            // baseScale below equals fit and there is no room to pan at zoom 1.
            float fit = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
            frameW = bitmap.getWidth() * fit;
            frameH = bitmap.getHeight() * fit;
        } else {
            float ratio = aspectRatio > 0 ? aspectRatio : 1f;
            frameW = width;
            // The frame is fitted to the width first, then to the height if it overflows: in a
            // 1080x1720 area a ratio of 1 gives 1080x1080, while 0.5 would need 2160 pixels of
            // height and so becomes 860x1720.
            frameH = frameW / ratio;
            if (frameH > height) {
                frameH = height;
                frameW = frameH * ratio;
            }
        }
        cropRect.set((width - frameW) / 2, (height - frameH) / 2, (width + frameW) / 2, (height + frameH) / 2);
        if (bitmap != null) {
            // The larger of the two fits makes the image cover the frame: a 2000x1500 bitmap in a
            // 1080x1080 frame gives max(0.54, 0.72) = 0.72 and is drawn at 1440x1080.
            baseScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        }
        updateMatrix(false);
    }

    private void updateMatrix(boolean changed) {
        if (bitmap != null) {
            float scale = baseScale * userScale;
            float imageW = bitmap.getWidth() * scale;
            float imageH = bitmap.getHeight() * scale;
            // the image always covers the frame
            float maxX = (imageW - cropRect.width()) / 2;
            float maxY = (imageH - cropRect.height()) / 2;
            // For that 1440-pixel-wide image, maxX is (1440 - 1080) / 2 = 180, so offsetX stays
            // between -180 and 180, while maxY is 0.
            offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
            offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(cropRect.centerX() - imageW / 2 + offsetX, cropRect.centerY() - imageH / 2 + offsetY);
        }
        invalidate();
        if (changed && listener != null) {
            listener.onChange(true);
            listener.onUpdate(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event first, so isInProgress below already reflects this one.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag is skipped during a pinch or while more than one finger is down, but
                // lastX and lastY are still updated so the next drag does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    updateMatrix(true);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When one of two fingers lifts, tracking moves to the position of the other
                // finger, so a later single-finger drag continues from there.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        Path outside = new Path();
        // Even-odd filling of the whole view plus the frame rectangle leaves the frame as a hole,
        // so only the area outside it, bottom padding included, is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        if (shadowBitmap != null) {
            canvas.drawBitmap(shadowBitmap, null, cropRect, bitmapPaint);
        }
        canvas.drawRect(cropRect, framePaint);
    }

    public float getCropLeft() {
        return cropRect.left;
    }

    public float getCropTop() {
        return cropRect.top;
    }

    public float getCropWidth() {
        return cropRect.width();
    }

    public float getCropHeight() {
        return cropRect.height();
    }

    /**
     * The bitmap's pixels under the frame; cropScale is how many screen pixels one image pixel
     * covers.
     */
    public CropResult getResult() {
        if (bitmap == null) {
            return new CropResult(null, 1f);
        }
        Matrix inverse = new Matrix();
        // Mapping the frame back through the inverse matrix gives its rectangle in bitmap pixels;
        // in the 0.72 example with no pan this is x 250 to 1750 and y 0 to 1500.
        matrix.invert(inverse);
        RectF source = new RectF(cropRect);
        inverse.mapRect(source);
        // Rounding can push an edge just past the bitmap, so each side is clamped to the bitmap
        // bounds.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int right = Math.min(bitmap.getWidth(), Math.round(source.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(source.bottom));
        if (right <= left || bottom <= top) {
            // An empty rectangle falls back to the whole bitmap at scale 1.
            return new CropResult(bitmap, 1f);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        // baseScale times userScale gives the view pixels per bitmap pixel, 0.72 in the example
        // above.
        return new CropResult(result, baseScale * userScale);
    }
}
