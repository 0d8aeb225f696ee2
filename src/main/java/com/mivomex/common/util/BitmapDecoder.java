package com.mivomex.common.util;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Image size reading and fitting.
 */
public class BitmapDecoder {

    /**
     * Width and height of the image file without decoding it; 0 and 0 when it is not an image.
     */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * The size scaled, keeping its ratio, so that its longer side is maxSize.
     */
    public static ImageSize screenImageSize(int width, int height, int maxSize) {
        if (width <= 0 || height <= 0) {
            return new ImageSize(maxSize, maxSize);
        }
        if (width >= height) {
            return new ImageSize(maxSize, Math.round((float) maxSize * height / width));
        }
        return new ImageSize(Math.round((float) maxSize * width / height), maxSize);
    }

    /**
     * The size scaled down, keeping its ratio, to fit within maxWidth by maxHeight.
     */
    public static ImageSize getScaledSize(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new ImageSize(maxWidth, maxHeight);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        return new ImageSize(Math.round(width * scale), Math.round(height * scale));
    }
}
