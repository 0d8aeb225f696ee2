package com.mivomex.common.util;

import android.text.TextUtils;

/**
 * Image urls with size processing appended, for the image server's imageView2 parameters. A url
 * that already carries parameters is left as it is.
 */
public class PhotoUtils {

    private static final int THUMBNAIL_SIZE = 200;

    public static String resizeUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || url.contains("?") || width <= 0 || height <= 0) {
            return url;
        }
        return url + "?imageView2/2/w/" + width + "/h/" + height;
    }

    public static String getResizedImageUrl(String url, int width, int height) {
        return resizeUrl(url, width, height);
    }

    public static String getThumbnailUrl(String url) {
        return resizeUrl(url, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * The url as it is, or "" for none.
     */
    public static String getImageUrl(String url) {
        return url == null ? "" : url;
    }
}
