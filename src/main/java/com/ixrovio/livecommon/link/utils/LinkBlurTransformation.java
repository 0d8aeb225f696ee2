/*
 * A Glide bitmap transformation that shrinks the image by sampling and then blurs it with radius.
 * It tries RSBlur first and falls back to FastBlur when RenderScript throws RSRuntimeException.
 * equals, hashCode and updateDiskCacheKey all derive from the same two values, so Glide treats
 * transformations with equal radius and sampling as the same cache entry.
 */
package com.ixrovio.livecommon.link.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

/**
 * glide 模糊效果
 */
public class LinkBlurTransformation extends BitmapTransformation {

    public final int radius;
    public final int sampling;

    public LinkBlurTransformation() {
        this(25, 8);
    }

    public LinkBlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }


    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, pool, toTransform,
                new Integer(outWidth),
                new Integer(outHeight)}, this, false, 7533, 0);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        AppMethodBeat.i(28756);
        // The output size ignores outWidth and outHeight and is the source size divided by
        // sampling with integer division, so 800x600 with sampling 8 gives 100x75. A sampling of 0
        // throws ArithmeticException.
        int scaledWidth = toTransform.getWidth() / sampling;
        int scaledHeight = toTransform.getHeight() / sampling;

        // The bitmap comes from Glide's pool so memory can be recycled, and it takes the source's
        // density.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());

        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling lets the full-size source be drawn at 0,0 and land exactly in the
        // small bitmap; FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        Bitmap blurredBitmap;
        try {
            // The blur runs on the reduced bitmap, so its cost follows the smaller pixel count.
            blurredBitmap = RSBlur.blur(context, bitmap, radius);
        } catch (RSRuntimeException e) {
            // A RenderScript failure is caught here and the same bitmap and radius go to FastBlur
            // instead.
            blurredBitmap = FastBlur.blur(bitmap, radius, true);
        }
        AppMethodBeat.o(28756);
        return blurredBitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LinkBlurTransformation) {
            LinkBlurTransformation other = (LinkBlurTransformation) o;
            // Compares only radius and sampling, the same inputs that hashCode and the disk key
            // use.
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 7533, 2);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(28759);
        // For radius 25 and sampling 8 this gives 737513610 + 25000 + 80 = 737538690.
        int result = 737513610 + radius * 1000 + sampling * 10;
        AppMethodBeat.o(28759);
        return result;
    }

    @Override
    public String toString() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 7533, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(28758);
        String text = "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
        AppMethodBeat.o(28758);
        return text;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if (PatchDispatcher.dispatch(new Object[]{messageDigest}, this, false, 7533, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(28760);
        // The key text is the prefix followed by the decimal digits of radius and then sampling;
        // radius 25 and sampling 8 append "258". Changing this text changes which cached files are
        // reused.
        String id = "jp.wasabeef.glide.transformations.BlurTransformation.1" + radius
                + sampling;
        // Key.CHARSET fixes the byte encoding, so the digest does not depend on the platform's
        // default charset.
        messageDigest.update(id.getBytes(Key.CHARSET));
        AppMethodBeat.o(28760);
    }
}
