/*
 * Converts dp and sp values to whole pixels, converts pixels back to dp or sp, and reads the
 * screen width, screen height and status bar height. Every value comes from the DisplayMetrics
 * that the private metrics helper picks. That is the given context's resources, or the system
 * resources when the context is null or the overload takes none. The dp2px-style and sp2px
 * overloads differ only in which source they pass, and all of them round through toPx.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and unit conversions from the display metrics. Calls without a context use the
 * system resources.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        // Resources.getSystem() reflects system-wide metrics, so its results may differ from those
        // of a context's own resources.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }

    private static int toPx(Context context, int unit, float value) {
        // applyDimension multiplies by density for dp and by scaledDensity for sp, and Math.round
        // rounds halves up. For example, 10dp at density 2.75 is 27.5 and becomes 28 px.
        return Math.round(TypedValue.applyDimension(unit, value, metrics(context)));
    }

    public static int dp2px(float dp) {
        return toPx(null, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dp2px(int dp) {
        return toPx(null, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dpToPx(float dp) {
        return toPx(null, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int sp2px(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int sp2px(Context context, int sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static float px2dp(int px) {
        // There is no rounding here, and the system metrics are always used: 27 px at density 2.75
        // gives about 9.82.
        return px / metrics(null).density;
    }

    public static float px2sp(Context context, float px) {
        // scaledDensity includes the user's font scale, so the same px gives a smaller sp when the
        // font is enlarged.
        return px / metrics(context).scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        // The height is looked up by name among the framework's own dimen resources. An id of 0
        // means the name was not found, and the method then gives 0 instead of throwing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
