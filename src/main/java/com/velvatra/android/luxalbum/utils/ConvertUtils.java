package com.velvatra.android.luxalbum.utils;

import android.content.res.Resources;

/**
 * Unit conversion for the album's layouts.
 */
public class ConvertUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
