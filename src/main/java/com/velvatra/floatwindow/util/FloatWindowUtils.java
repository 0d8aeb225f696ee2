/*
 * Static helpers for sizing a floating window: they pick a window type by SDK level, read the
 * screen size in pixels, add navigation or status bar height on some vendors when gesture
 * navigation is on, and convert dp to px. Width and height are cached in static fields on the
 * first successful read and are then shared by every caller.
 */
package com.velvatra.floatwindow.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class FloatWindowUtils {
    /**
     * Private constructor, since all members are static.
     */
    private FloatWindowUtils() {

    }

    /**
     * Zero means not yet read; once set, a value is returned for the life of the process, so a
     * rotation or display change is not picked up.
     */
    private static int screenWidth, screenHeight;


    /**
     * 获取WindowType
     *
     */
    public static int getWindowType() {
        int type;
        // API 26 and higher get 2038, 23 to 25 get 2003, and older levels get 2002; for example,
        // SDK 24 fails the first test and returns 2003.
        if (Build.VERSION.SDK_INT >= 26) {
            type = 2038;
        } else if (Build.VERSION.SDK_INT >= 23) {
            type = 2003;
        } else { // 低版本2002
            type = 2002;
        }
        return type;
    }

    /**
     * 获取WindowManager
     *
     * @param context
     */
    public static WindowManager getWindowManager(Context context) {
        AppMethodBeat.i(32603);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        AppMethodBeat.o(32603);
        return wm;
    }

    /**
     * 获取屏幕宽<br/>
     *
     * @param context
     */
    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(32604);
        // A null context returns 0 and leaves the cache empty, so a later call with a context
        // still reads the display.
        if (context == null) {
            AppMethodBeat.o(32604);
            return 0;
        }
        if (screenWidth > 0) {
            AppMethodBeat.o(32604);
            return screenWidth;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        AppMethodBeat.o(32604);
        return screenWidth;
    }

    /**
     * 获取屏幕高<br/>
     *
     * @param context
     */
    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(32604);
        if (context == null) {
            AppMethodBeat.o(32604);
            return 0;
        }
        if (screenHeight > 0) {
            AppMethodBeat.o(32604);
            return screenHeight;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // The raw height is corrected before caching: vivo with gesture navigation adds the
        // navigation bar height, and Xiaomi with gesture navigation adds the status bar height, so
        // the cached value already includes the correction.
        screenHeight = metrics.heightPixels;

        //矫正挡住虚拟控件的情况
        if (QMUIDeviceHelper.isVivo() && QMUIDisplayHelper.vivoNavigationGestureEnabled(context)) {
            screenHeight += getNavigationBarHeight(context);
        } else if (QMUIDeviceHelper.isXiaomi() && QMUIDisplayHelper.xiaomiNavigationGestureEnabled(context)) {
            screenHeight += getStatusBarHeight(context);
        }
        AppMethodBeat.o(32604);
        return screenHeight;
    }


    /**
     * 获取导航栏高度
     *
     * @param context
     */
    public static int getNavigationBarHeight(Context context) {
        AppMethodBeat.i(32604);
        // Looks up the platform dimension by name; the context must be non-null.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        AppMethodBeat.o(32604);
        return height;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     */
    public static int getStatusBarHeight(Context context) {
        AppMethodBeat.i(32604);
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        AppMethodBeat.o(32604);
        return height;
    }

    /**
     * 根据手机的分辨率从dip 的单位转成为px(像素)<br/>
     *
     * @param dipValue
     */
    public static int dipToPx(Context context, float dipValue) {
        AppMethodBeat.i(32605);
        // Without a context, the dp value is only truncated and not scaled.
        if (null == context) {
            AppMethodBeat.o(32605);
            return (int) dipValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28.
        int px = (int) (dipValue * scale + 0.5f);
        AppMethodBeat.o(32605);
        return px;
    }


}
