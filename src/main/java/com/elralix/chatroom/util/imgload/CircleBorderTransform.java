/*
 * Turns a Glide bitmap into a circular image with a ring border, drawn on a square whose side is
 * the smaller of the requested width and height. transform first brings the source to the output
 * config through convertBitmap, then scales and centres it to cover the square. It then draws
 * three layers under Glide's drawable lock: an opaque disc, the bitmap masked to that disc, and
 * the stroked ring. equals and updateDiskCacheKey both use the border width and colour, so
 * transforms with different borders do not share cached results.
 */
package com.elralix.chatroom.util.imgload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public class CircleBorderTransform extends BitmapTransformation {
    private static final String className = "com.elralix.chatroom.util.imgload.CircleBorderTransform";
    /**
     * Bytes of the class name, fed into the disk cache key so results of this transform are keyed
     * apart from other transformations.
     */
    private static final byte[] classNameBytes = className.getBytes(CHARSET);

    /**
     * Only the alpha of this paint matters: its default opaque colour fills the disc, and the
     * SRC_IN bitmap paint then keeps only pixels inside it.
     */
    private static final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint bitmapPaint;
    private static final int paintFlagsSeven = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private static final int paintFlagsSix = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;

    static {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the bitmap only where the canvas already has alpha, so the image is clipped
        // to the disc drawn just before it.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Kept per instance, unlike the shared static paints, because its colour and stroke width come
     * from the constructor.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private float borderWidth;
    private int borderColor;

    public CircleBorderTransform(float borderWidth, @ColorInt int borderColor) {
        super();
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        //目标边长最小值
        int size = Math.min(outWidth, outHeight);
        float radius = size / 2f;

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // Cover scaling: the larger ratio makes both scaled sides at least size, and the rect is
        // centred so any overflow falls off the canvas. For example, out 200x100 gives size 100
        // and radius 50; a 400x200 source gets ratio max(0.25, 0.5) = 0.5, so it is drawn 200x100
        // at left -50, top 0.
        float ratio = Math.max((float) size / width, (float) size / height);
        float ratioWidth = ratio * width;
        float ratioHeight = ratio * height;
        float left = (size - ratioWidth) / 2;
        float top = (size - ratioHeight) / 2;
        RectF rectF = new RectF(left, top, left + ratioWidth, top + ratioHeight);

        // May be a new pool bitmap in the target config; it is handed back to the pool once
        // drawing is done.
        Bitmap rawBitmap = convertBitmap(pool, toTransform);
        //以目标尺寸的边长较小者做正方形
        Bitmap result = pool.get(size, size, getTargetConfig(toTransform));
        // Pooled bitmaps can come back without alpha, and the corners outside the circle must stay
        // transparent.
        result.setHasAlpha(true);

        // The lock Glide's own TransformationUtils holds for its drawing, taken so this canvas
        // work runs under the same lock.
        final Lock lock = TransformationUtils.getBitmapDrawableLock();
        lock.lock();
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawCircle(radius, radius, radius, backgroundPaint);
            canvas.drawBitmap(rawBitmap, null, rectF, bitmapPaint);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap: width 4 gives radius 48 and a ring from 46 to 50.
            canvas.drawCircle(radius, radius, radius-borderWidth/2, borderPaint);
            releaseCanvas(canvas);
        } finally {
            lock.unlock();
        }

        // Only the copy made by convertBitmap goes back to the pool; the input bitmap stays with
        // Glide.
        if (!rawBitmap.equals(toTransform)) {
            pool.put(rawBitmap);
        }

        return result;
    }

    /**
     * Returns the input unchanged when its config already matches; otherwise draws it at 0,0 into
     * a pooled bitmap of the same size in the target config.
     */
    private Bitmap convertBitmap(@NonNull BitmapPool pool, @NonNull Bitmap rawBitmap) {
        Bitmap.Config config = getTargetConfig(rawBitmap);
        if (config.equals(rawBitmap.getConfig())) {
            return rawBitmap;
        }
        Bitmap target = pool.get(rawBitmap.getWidth(), rawBitmap.getHeight(), config);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(rawBitmap, 0, 0, null);
        return target;
    }

    @NonNull
    private Bitmap.Config getTargetConfig(@NonNull Bitmap toTransform) {
        // RGBA_F16 is kept only on API 26 and above when the source already uses it; every other
        // case is drawn as ARGB_8888.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(toTransform.getConfig()) ?
                Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
    }

    private static void releaseCanvas(Canvas canvas) {
        // Detaches the bitmap so the canvas no longer refers to the returned result.
        canvas.setBitmap(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleBorderTransform) {
            // hashCode is the same for every instance, so the match is decided by the border width
            // and colour.
            return o.hashCode() == hashCode() && borderWidth == ((CircleBorderTransform) o).borderWidth && borderColor == ((CircleBorderTransform) o).borderColor;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return className.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key holds the class name, the border width and the colour.
        messageDigest.update(classNameBytes);
        // Eight bytes in all: four for the float width, then four for the int colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
