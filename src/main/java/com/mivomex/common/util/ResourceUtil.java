/*
 * Reads colours, drawables, dimensions and strings from the application context that
 * EnvironmentService holds, so callers need no Context of their own. Every lookup goes through
 * getAppContext, so that context must be set before first use. Several methods are other names for
 * the same lookup.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.velvatra.environment.EnvironmentService;

/**
 * Resource lookups against the application context from EnvironmentService.
 */
public class ResourceUtil {

    private static Context getAppContext() {
        return EnvironmentService.getInstance().getContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getAppContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getAppContext(), id);
    }

    /**
     * Rounds the dimension to whole pixels, while getDimension keeps the float value.
     */
    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelSize2(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimen(int id) {
        return getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getString2(int id) {
        return getString(id);
    }

    /**
     * args fill the format placeholders of the string resource; getFormattedString does the same.
     */
    public static String getString(int id, Object... args) {
        return getResources().getString(id, args);
    }

    public static String getFormattedString(int id, Object... args) {
        return getResources().getString(id, args);
    }
}
