package com.velvatra.android.luxalbum.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * Reads an image's pixel size from its header without decoding it, and the sizes and scales the
 * preview derives from it.
 */
public class PhotoMetadataUtils {

    /**
     * Width and height in pixels; (0, 0) when the stream cannot be read.
     */
    public static Point getSizeFromUri(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            return new Point(0, 0);
        }
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static Point getSizeFromPath(@Nullable Context context, @Nullable String path) {
        if (path == null) {
            return new Point(0, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * The size the image is shown at: its own size, scaled down to the screen width when wider.
     */
    public static Point getBitmapSize(Uri uri, Activity activity) {
        Point size = getSizeFromUri(activity.getContentResolver(), uri);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (size.x > screenWidth && size.x > 0) {
            size = new Point(screenWidth, (int) ((long) size.y * screenWidth / size.x));
        }
        return size;
    }

    /**
     * How far the preview may zoom in: the screen height over the height the image has at the
     * screen's width, at least 1.
     */
    public static float getImageScale(Uri uri, Context context) {
        Point size = getSizeFromUri(context.getContentResolver(), uri);
        if (size.x <= 0 || size.y <= 0) {
            return 1f;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float shownHeight = (float) size.y * metrics.widthPixels / size.x;
        return Math.max(1f, metrics.heightPixels / shownHeight);
    }

    /**
     * Width over height of the image at path; 1 when it cannot be read.
     */
    public static float getAspectRatio(String path, Context context) {
        Point size = getSizeFromPath(context, path);
        if (size.x <= 0 || size.y <= 0) {
            return 1f;
        }
        return (float) size.x / size.y;
    }
}
