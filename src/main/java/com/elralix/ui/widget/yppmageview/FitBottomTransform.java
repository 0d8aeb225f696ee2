/*
 * Scales a bitmap to the requested output width for Glide and keeps its aspect ratio. It shifts
 * the image so its bottom edge lands on the output's bottom edge, which crops extra height at the
 * top or leaves space there. transform builds a scale-and-translate Matrix and passes it, with a
 * pooled bitmap, to drawBitmapWithMatrix, which paints using the shared filtering Paint. Every
 * instance is equal to every other, hashes to one constant and writes the same fixed bytes into
 * the disk cache key, so Glide treats them all as one transformation. Each method first asks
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

public class FitBottomTransform extends BitmapTransformation {
    /**
     * Fixed identifier fed to the disk cache key. It is the same for every instance, which matches
     * equals.
     */
    public static final byte[] idBytes;

    /**
     * Shared by all draws. Bitmap filtering smooths the scaled pixels, and dithering is also
     * switched on.
     */
    public static final Paint paint;

    static {
        AppMethodBeat.i(20558);
        idBytes = "com.bx.glide.bitmap.FitBottomTransform".getBytes(Key.CHARSET);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        AppMethodBeat.o(20558);
    }

    /**
     * Draws srcBitmap onto newBitmap through matrix, so the caller alone decides scale and offset.
     * Afterwards it detaches the Canvas from newBitmap.
     */
    public static void drawBitmapWithMatrix(@NonNull Bitmap srcBitmap,
                                            @NonNull Bitmap newBitmap,
                                            Matrix matrix) {
        if (PatchDispatcher.dispatch(new Object[]{srcBitmap, newBitmap, matrix}, null, true, 16771, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(20557);
        Canvas newCanvas = new Canvas(newBitmap);
        newCanvas.drawBitmap(srcBitmap, matrix, paint);
        newCanvas.setBitmap(null);
        AppMethodBeat.o(20557);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                            int outWidth, int outHeight) {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, false, 16771, 2);
        if(result.isSupported) {
            return (Bitmap)result.result;
        }
        AppMethodBeat.i(20324);
        // The input is already the target size, so it is returned unchanged and no pooled bitmap
        // is taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppMethodBeat.o(20324);
            return toTransform;
        }
        float widthScale = outWidth / (float) toTransform.getWidth();
        // Scale to the output width and align the bottom edge with the output's bottom
        float deltaY=outHeight-(toTransform.getHeight()*widthScale);
        int x=0;
        // Turns the float offset into whole pixels. Example: a 100x100 source into a 200x300
        // output gives scale 2, scaled height 200, deltaY 100.0 and y 100, so the image fills rows
        // 100 to 300.
        int y=(int) (deltaY+0.5f);
        Matrix matrix = new Matrix();
        matrix.setScale(widthScale, widthScale);
        // The translation is applied after the scale, so the offset is in output pixels and is not
        // itself scaled.
        matrix.postTranslate(x, y);
        // The buffer is sized exactly to the output, and ARGB_8888 can hold transparency.
        Bitmap result1 = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Copies the source's hasAlpha setting onto the result before drawing.
        TransformationUtils.setAlpha(toTransform,result1);
        drawBitmapWithMatrix(toTransform,result1,matrix);
        AppMethodBeat.o(20324);
        return result1;
    }

    @Override
    public boolean equals(Object o) {
        // Any FitBottomTransform counts as equal, because the class has no per-instance settings.
        return o instanceof FitBottomTransform;
    }

    @Override
    public int hashCode() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16771, 0);
        if(result.isSupported) {
            return ((Integer)result.result).intValue();
        }
        AppMethodBeat.i(20319);
        AppMethodBeat.o(20319);
        // The constant hash keeps hashCode consistent with equals, which treats all instances
        // alike.
        return -1840563877;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if(PatchDispatcher.dispatch(new Object[]{messageDigest}, this, false, 16771, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20322);
        messageDigest.update(idBytes);
        AppMethodBeat.o(20322);
    }
}
