/*
 * A Glide bitmap transformation that crops an image to a circle and strokes a border ring inside
 * its edge. transform scales the source to cover a square whose side is the smaller target side.
 * It then fills a circle with a shared paint and draws the image with SRC_IN, so only pixels over
 * the circle remain, and finally draws the ring. Border width and color decide equality. All
 * drawing runs under Glide's bitmap drawable lock.
 */
package com.velvatra.sona.component.internel.game.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public class CircleBorderTransform extends BitmapTransformation {
    /**
     * These static paints are shared by all instances. Under SRC_IN the fill only supplies alpha,
     * so the fill's own color never appears in the result.
     */
    public static final Paint fillPaint;
    public static final Paint maskPaint;
    public static final byte[] cacheKeyBytes;
    public Paint borderPaint;
    public float borderWidth;
    public int borderColor;

    /**
     * The stroke paint is per instance because width and color vary. A stroke is centered on its
     * path, and transform allows for this when it picks the ring radius.
     */
    public CircleBorderTransform(float width, @ColorInt int borderColor) {
        AppMethodBeat.i(69596);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.borderWidth = width;
        this.borderColor = borderColor;
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(width);
        AppMethodBeat.o(69596);
    }

    public static void releaseCanvas(Canvas canvas) {
        AppMethodBeat.i(69606);
        canvas.setBitmap(null);
        AppMethodBeat.o(69606);
    }

    /**
     * Returns bmp itself when its config already matches, otherwise a pooled copy in the target
     * config. transform compares identities to decide whether a copy must go back to the pool.
     */
    public final Bitmap convertBitmap(@NonNull BitmapPool pool, @NonNull Bitmap bmp) {
        AppMethodBeat.i(69601);
        Bitmap.Config config = this.getTargetConfig(bmp);
        if (config.equals(bmp.getConfig())) {
            AppMethodBeat.o(69601);
            return bmp;
        } else {
            Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), config);
            (new Canvas(result)).drawBitmap(bmp, 0.0F, 0.0F, null);
            AppMethodBeat.o(69601);
            return result;
        }
    }

    @NonNull
    public final Bitmap.Config getTargetConfig(@NonNull Bitmap bmp) {
        AppMethodBeat.i(69603);
        // Keeps RGBA_F16 only on API 26 or higher, where that config exists. Every other source is
        // drawn as ARGB_8888.
        Bitmap.Config config = Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16.equals(bmp.getConfig()) ? Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
        AppMethodBeat.o(69603);
        return config;
    }

    public boolean equals(Object o) {
        AppMethodBeat.i(69608);
        if (o instanceof CircleBorderTransform) {
            CircleBorderTransform circleCrop = (CircleBorderTransform) o;
            // hashCode is a constant, so this check always passes and equality rests on width and
            // color alone.
            boolean same = circleCrop.hashCode() == this.hashCode() && this.borderWidth == circleCrop.borderWidth && this.borderColor == circleCrop.borderColor;
            AppMethodBeat.o(69608);
            return same;
        } else {
            AppMethodBeat.o(69608);
            return false;
        }
    }

    public int hashCode() {
        AppMethodBeat.i(69610);
        AppMethodBeat.o(69610);
        return -1785507176;
    }

    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(69599);
        // Example: a 200x100 output and a 400x200 bitmap give size 100, r 50 and scale max(0.25,
        // 0.5) = 0.5. That yields a 200x100 image in the rect (-50, 0, 150, 100), so the overflow
        // is cropped evenly on both sides.
        int size = Math.min(outWidth, outHeight);
        float pinPoint = size;
        float r = pinPoint / (float) 2;
        int bmpWidth = toTransform.getWidth();
        int bmpHeight = toTransform.getHeight();
        float xScale = pinPoint / (float) bmpWidth;
        float yScale = pinPoint / (float) bmpHeight;
        // Taking the larger scale makes the image cover the whole square instead of fitting inside
        // it.
        float scale = Math.max(xScale, yScale);
        float scaledWidth = scale * (float) bmpWidth;
        float scaledHeight = scale * (float) bmpHeight;
        float left = (pinPoint - scaledWidth) / (float) 2;
        float top = (pinPoint - scaledHeight) / (float) 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap source = this.convertBitmap(pool, toTransform);
        Bitmap result = pool.get(size, size, this.getTargetConfig(toTransform));
        result.setHasAlpha(true);
        Lock lock = TransformationUtils.getBitmapDrawableLock();
        lock.lock();

        try {
            Canvas canvas = new Canvas(result);
            canvas.drawCircle(r, r, r, fillPaint);
            canvas.drawBitmap(source, null, targetRect, maskPaint);
            // The radius is shrunk by half the width so the ring stays inside the bitmap. Size 100
            // and width 4 give radius 48, with the stroke spanning 46 to 50.
            canvas.drawCircle(r, r, (size - borderWidth) / 2.0f, this.borderPaint);
            // Detaches result from the canvas before the lock is released.
            releaseCanvas(canvas);
        } catch (Throwable e) {
            AppMethodBeat.o(69599);
            throw e;
        } finally {
            lock.unlock();
        }

        // Only a copy made by convertBitmap goes back to the pool. The caller's input bitmap is
        // not recycled here.
        if (!source.equals(toTransform)) {
            pool.put(source);
        }

        AppMethodBeat.o(69599);
        return result;
    }

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        AppMethodBeat.i(69613);
        messageDigest.update(cacheKeyBytes);
        AppMethodBeat.o(69613);
    }

    static {
        AppMethodBeat.i(69615);
        cacheKeyBytes = "com.elralix.chatroom.util.imgload.CircleBorderTransform".getBytes(Key.CHARSET);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        (maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG)).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        AppMethodBeat.o(69615);
    }
}
