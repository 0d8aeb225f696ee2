package com.velvatra.util.image.crop;

import android.text.TextUtils;

/**
 * Image urls with the image server's crop parameters.
 */
public class UrlFormat {

    /**
     * The url cut to width x height from its centre; a url that already carries parameters, or a
     * size that is not positive, is left as it is.
     */
    public static String centerCrop(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || url.contains("?") || width <= 0 || height <= 0) {
            return url;
        }
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }
}
