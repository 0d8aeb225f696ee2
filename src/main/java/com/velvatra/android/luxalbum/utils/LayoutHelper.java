/*
 * Turns dp sizes into pixel FrameLayout params using the system display density, rounded to
 * nearest.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.res.Resources;
import android.widget.FrameLayout;

/**
 * Builds layout params from sizes in dp.
 */
public class LayoutHelper {

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height), gravity);
    }

    private static int toPx(int size) {
        // Negative sizes pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
        // working.
        if (size < 0) {
            return size;
        }
        // Rounding example: 4 dp at density 2.75 gives 11.0 + 0.5 = 11.5, which truncates to 11
        // px.
        return (int) (size * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
