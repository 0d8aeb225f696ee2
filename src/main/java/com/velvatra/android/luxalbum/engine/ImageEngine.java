/*
 * Declares the loads an image backend must offer, each from a Uri into an ImageView: a sized
 * bitmap, a square bitmap with a placeholder, and a sized GIF.
 */
package com.velvatra.android.luxalbum.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadBitmap(Context context, int width, int height, ImageView imageView, Uri uri);

    void loadBitmapWithPlaceholder(Context context, int size, Drawable drawable, ImageView imageView, Uri uri);

    void loadGif(Context context, int width, int height, ImageView imageView, Uri uri);
}
