/*
 * Scales a bitmap to the requested output width for Glide, keeping its aspect ratio and pinning
 * its top edge to the output's top. Extra height is therefore cut off at the bottom, and a short
 * image leaves space below. transform builds a scale-only Matrix and draws into a pooled bitmap
 * through drawBitmapWithMatrix, using the shared filtering Paint. All instances are equal, share
 * one constant hash and add the same fixed bytes to the disk cache key. Each method first asks
 * PatchDispatcher and returns its result when isSupported is set.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.security.MessageDigest;

public class FitTopTransform extends BitmapTransformation {
    /**
     * Fixed identifier for the disk cache key, shared by every instance.
     */
    public static final byte[] idBytes;

    public static final Paint paint;

    static {
        AppMethodBeat.i(20564);
        idBytes = "com.bx.glide.bitmap.FitTopTransform".getBytes(Key.CHARSET);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        AppMethodBeat.o(20564);
    }

    /**
     * Paints srcBitmap into newBitmap through matrix and then detaches the Canvas from newBitmap.
     */
    public static void drawBitmapWithMatrix(@NonNull Bitmap srcBitmap,
                                            @NonNull Bitmap newBitmap,
                                            Matrix matrix) {
        if (PatchDispatcher.dispatch(new Object[]{srcBitmap, newBitmap, matrix}, null, true, 16772, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(20563);
        Canvas newCanvas = new Canvas(newBitmap);
        newCanvas.drawBitmap(srcBitmap, matrix, paint);
        newCanvas.setBitmap(null);
        AppMethodBeat.o(20563);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                            int outWidth, int outHeight) {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, false, 16772, 2);
        if(result.isSupported) {
            return (Bitmap)result.result;
        }
        AppMethodBeat.i(20561);
        // When the input already matches the target size, it is returned as is and no pool bitmap
        // is used.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppMethodBeat.o(20561);
            return toTransform;
        }
        // Scale to the output width, keeping the top edge aligned
        float widthScale = outWidth / (float) toTransform.getWidth();
        Matrix matrix = new Matrix();
        // The matrix only scales and never translates, so the top-left corner stays at the origin.
        // Example: a 100x300 source into 200x400 gives scale 2 and a scaled height of 600, so the
        // lower 200 rows fall outside the bitmap. A 100x100 source into 200x300 fills only the top
        // 200 rows.
        matrix.setScale(widthScale, widthScale);
        // The buffer is exactly the output size, in a config that can hold transparency.
        Bitmap result1 = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Carries the source's hasAlpha flag over to the result.
        TransformationUtils.setAlpha(toTransform,result1);
        drawBitmapWithMatrix(toTransform,result1,matrix);
        AppMethodBeat.o(20561);
        return result1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitTopTransform;
    }

    @Override
    public int hashCode() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16772, 0);
        if(result.isSupported) return ((Integer)result.result).intValue();
        AppMethodBeat.i(20559);
        AppMethodBeat.o(20559);
        // One constant for all instances, consistent with equals accepting any FitTopTransform.
        return -1089204227;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if(PatchDispatcher.dispatch(new Object[]{messageDigest}, this, false, 16772, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20560);
        messageDigest.update(idBytes);
        AppMethodBeat.o(20560);
    }
}
