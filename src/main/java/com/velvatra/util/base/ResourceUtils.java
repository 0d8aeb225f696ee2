/*
 * Looks up colors, drawables, strings, dimensions and int arrays by resource id, and parses color
 * text into packed ARGB ints. Every id lookup goes through the private getContext, so
 * EnvironmentService must already hold a context when these methods run. getResString,
 * getFormatString and getFormattedString all reach getString. parseColor and getColor(String) both
 * reach colorFromString.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.velvatra.environment.EnvironmentService;

/**
 * Resource and color lookups against the application context from EnvironmentService.
 */
public class ResourceUtils {

    private static Context getContext() {
        return EnvironmentService.getInstance().getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * The color as "#AARRGGBB".
     */
    public static String getColorString(int id) {
        // %08X prints the packed int as eight upper-case hex digits, alpha first, with a negative
        // int shown as its unsigned bits. Opaque red 0xFFFF0000 gives "#FFFF0000".
        return String.format("#%08X", getColor(id));
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB"; an empty or bad value gives transparent.
     */
    public static int parseColor(String color) {
        // Color.TRANSPARENT is 0, so a bad value cannot be told apart from a parsed "#00000000".
        return colorFromString(color, Color.TRANSPARENT);
    }

    /**
     * Same as parseColor.
     */
    public static int getColor(String color) {
        return parseColor(color);
    }

    /**
     * Parses the color, or gives defaultColor for an empty or bad value.
     */
    public static int colorFromString(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Trimming lets " #FF0000 " parse. Color.parseColor also accepts some color names
            // besides the hex forms. It throws IllegalArgumentException for anything else, and
            // that becomes the default.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getResString(int id) {
        return getString(id);
    }

    public static String getString(int id, Object... args) {
        // The args fill the format specifiers of the string resource, as in String.format.
        return getResources().getString(id, args);
    }

    public static String getFormatString(int id, Object... args) {
        return getString(id, args);
    }

    public static String getFormattedString(int id, Object... args) {
        return getString(id, args);
    }

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static int[] getIntArray(int id) {
        return getResources().getIntArray(id);
    }
}
