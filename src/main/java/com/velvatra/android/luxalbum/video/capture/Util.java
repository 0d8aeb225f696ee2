/*
 * Static helpers for the recording and player views: colour alpha and darkness, minutes:seconds
 * text, and theme attribute lookup. Each method first offers its arguments to PatchDispatcher and
 * returns the patch's result when it is supported. Otherwise it runs its own body between
 * AppMethodBeat.i and .o calls with one shared id, so every return path must reach .o. The theme
 * getters without a default pass a null or 0 default to their OrDefault variants.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * Utility method to some operations for recordView and player views.
 * </pre>
 *
 */
public class Util {

    /**
     * Keeps the RGB channels and scales only the existing alpha by pct, rounding to the nearest
     * int. For example, alpha 255 with pct 0.5 gives 127.5, which rounds to 128. Keep pct within
     * 0..1 so alpha stays within 0..255.
     */
    public static int withAlpha(int color, float pct) {
        // Hot-patch hook: an installed patch may supply the result instead
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(color), new Float(pct)}, null, true, 14740, 2);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(9899);
        int result = Color.argb(Math.round(Color.alpha(color) * pct),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
        AppMethodBeat.o(9899);
        return result;
    }

    /**
     * Seconds are what remains after whole minutes: 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, so "02:05", or "-02:05" when isTotal is set. Minutes never wrap into hours, so 100
     * minutes prints "100:00".
     */
    public static String formatDuration(long duration, boolean isTotal) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Long(duration), new Boolean(isTotal)}, null, true, 14740, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(9893);
        String text = String.format(Locale.getDefault(), "%s%02d:%02d",
                isTotal ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        AppMethodBeat.o(9893);
        return text;
    }

    /**
     * Weighted luma 0.299R + 0.587G + 0.114B is scaled to 0..1, and the colour is dark when luma
     * is at or below 127.5. Pure red gives darkness 0.701, so it is dark; white gives 0, so it is
     * not. Alpha is ignored.
     */
    public static boolean isDarkColor(int color) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(color)}, null, true, 14740, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(9897);
        double darkness = 1 - (0.299 * Color.red(color) +
                0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255;
        boolean result = darkness >= 0.5;
        AppMethodBeat.o(9897);
        return result;
    }

    /**
     * A missing attribute returns 0, which is the same value as transparent black.
     */
    public static int getThemeColor(Context context, @AttrRes int attr) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, new Integer(attr)}, null, true, 14740, 3);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(9902);
        int value = getThemeColorOrDefault(context, attr, 0);
        AppMethodBeat.o(9902);
        return value;
    }

    public static int getThemeColorOrDefault(Context context, @AttrRes int attr, int defColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, new Integer(attr), new Integer(defColor)}, null, true, 14740, 4);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(9906);
        // Only the one attribute is resolved, so its value sits at index 0.
        final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, defColor);
        } finally {
            array.recycle();
            AppMethodBeat.o(9906);
        }
    }

    public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, new Integer(attr)}, null, true, 14740, 5);
        if (patchResult.isSupported) {
            return (Drawable) patchResult.result;
        }
        AppMethodBeat.i(9910);
        Drawable drawable = getThemeDrawableOrDefault(context, attr, null);
        AppMethodBeat.o(9910);
        return drawable;
    }

    public static Drawable getThemeDrawableOrDefault(Context context, @AttrRes int attr, Drawable defValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, new Integer(attr), defValue}, null, true, 14740, 6);
        if (patchResult.isSupported) {
            return (Drawable) patchResult.result;
        }
        AppMethodBeat.i(9914);
        final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // This is null when the attribute has no value; then defValue is used, and it may
            // itself be null.
            final Drawable attrDrawable = array.getDrawable(0);
            if (attrDrawable != null) {
                return attrDrawable;
            } else if (defValue != null) {
                return defValue;
            } else {
                return null;
            }
        } finally {
            array.recycle();
            AppMethodBeat.o(9914);
        }
    }
}
