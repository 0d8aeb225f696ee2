/*
 * Decodes images for the editor on one background thread and hands the result back to the main
 * thread. loadBitmap queues a job that calls decodeSampled, resolves file paths for the input and
 * optional output URIs through PathUtils, and posts either onBitmapLoaded or onFailure through a
 * main-looper Handler. decodeSampled opens the stream three times: once for the bounds, once for
 * the pixels at a power-of-two sample size, and once for the EXIF orientation. Because the
 * executor has a single thread, jobs run one at a time in the order they were queued.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.velvatra.android.luxalbum.utils.PathUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes an image for editing off the main thread: sampled down to at most MAX_SIDE pixels a
 * side and turned upright by its EXIF orientation.
 */
public class BitmapLoadUtils {

    private static final int MAX_SIDE = 2048;
    /**
     * One shared worker serves every caller, so a second loadBitmap waits until the first has
     * finished decoding.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void loadBitmap(Context context, Uri input, @Nullable Uri output, BitmapLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decodeSampled(context, input, MAX_SIDE);
                String inputPath = PathUtils.resolvePath(context, input);
                String outputPath = output == null ? null : PathUtils.resolvePath(context, output);
                // When the URI has no resolvable file path, the callback gets the URI's string
                // form instead, so the input path it receives is never null.
                String shownInput = inputPath != null ? inputPath : input.toString();
                main.post(() -> callback.onBitmapLoaded(bitmap, shownInput, outputPath));
            } catch (Exception e) {
                // Any exception from decoding or path resolution, including the IOException from
                // decodeSampled, reaches the caller here on the main thread.
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    /**
     * Decodes uri with a power-of-two sample size that keeps both sides under maxSide, rotated
     * by its EXIF orientation. Throws when the image cannot be read.
     */
    public static Bitmap decodeSampled(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeStream(is, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + uri);
        }
        int sample = 1;
        // The sample doubles until both divided sides fit: a 4000x3000 image with maxSide 2048
        // stops at sample 2, giving 2000x1500.
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        int degrees = 0;
        // A fresh stream is opened because the earlier ones were consumed and closed.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is != null) {
                int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            }
        } catch (Exception e) {
            // An unreadable EXIF block leaves the image unrotated instead of failing the whole
            // decode.
            degrees = 0;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Bitmap.createBitmap may return its source unchanged, so only a distinct original is
            // recycled and the returned bitmap stays usable.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
