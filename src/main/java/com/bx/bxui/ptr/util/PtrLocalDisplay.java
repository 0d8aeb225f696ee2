/*
 * Static helpers that convert dp sizes to pixels, using screen metrics cached by initDisplay.
 * initDisplay must run first: until then density and screenWidthDp are 0, so both converters
 * return 0. designWidthToPx scales a size from a 320dp-wide design to the real screen width before
 * converting it. setPaddingDp scales left and right padding that way and converts top and bottom
 * padding plainly.
 */
package com.bx.bxui.ptr.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 根据设计图进行适配
 */
public class PtrLocalDisplay {
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float density;
    public static int screenWidthDp;
    public static int screenHeightDp;

    /**
     * A null context returns early and leaves any metrics cached by an earlier call unchanged.
     */
    public static void initDisplay(Context context) {
        AppMethodBeat.i(26246);
        if (context == null){
            AppMethodBeat.o(26246);
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        density = dm.density;
        // The dp sizes are truncated, not rounded. For example, 1080 px at density 2.75 is 392.7,
        // stored as 392.
        screenWidthDp = (int) (dm.widthPixels / dm.density);
        screenHeightDp = (int) (dm.heightPixels / dm.density);
        AppMethodBeat.o(26246);
    }


    public static int dpToPx(float dp) {
        AppMethodBeat.i(26247);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Negative
        // results are still cut toward zero. For example, 1.5dp at density 2.75 gives 4.125 + 0.5
        // = 4.625, which becomes 4.
        int value = (int) (dp * density + 0.5f);
        AppMethodBeat.o(26247);
        return value;
    }

    /**
     * 根据设计图dp设置padding时，避免在大屏机型上的放大是不必要的
     *
     * @param designdp 设计图尺寸
     */
    public static int designWidthToPx(float designdp) {
        AppMethodBeat.i(26247);
        int designWidth = 320;
        float factor = designdp;
        // For example, with designdp 10 on a 360dp-wide screen, factor = 10 * 360 / 320 = 11.25.
        // At density 3 that gives 34 px. A 320dp screen skips the scaling.
        if (screenWidthDp != designWidth) {
            factor = designdp * screenWidthDp / designWidth;
        }
        int value = dpToPx(factor);
        AppMethodBeat.o(26247);
        return value;
    }

    public static void setPaddingDp(View view, float left, float top, float right, float bottom) {
        AppMethodBeat.i(26248);
        view.setPadding(designWidthToPx(left),
                dpToPx(top),
                designWidthToPx(right),
                dpToPx(bottom));
        AppMethodBeat.o(26248);
    }
}
