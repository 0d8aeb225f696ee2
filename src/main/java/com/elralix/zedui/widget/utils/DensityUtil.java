/*
 * Converts between dp, sp and pixels and reads screen and view sizes. The context-taking
 * conversions cache density and scaledDensity in static fields on first use and reuse them on
 * every later call, whatever context is passed; dp2px(float) reads the system display metrics each
 * time. Screen sizes come from the context's metrics, or the system's when the context is null.
 * The status bar height is looked up by reflection and view sizes by an unconstrained measure
 * pass.
 */
package com.elralix.zedui.widget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Field;

public class DensityUtil {

    /**
     * 0 means not cached yet; the first context-taking dp call fills it, and sp calls fill
     * scaledDensity the same way.
     */
    private static float density;
    private static float scaledDensity;
    /**
     * Fraction of the screen width returned by getScaledScreenWidth.
     */
    private static double screenWidthRatio = 0.85d;

    public static int dp2px(Context context, float dpValue) {
        AppMethodBeat.i(23681);
        if(density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28 px. Negative results are truncated toward zero instead.
        int px = (int) (dpValue * density + 0.5f);
        AppMethodBeat.o(23681);
        return px;
    }

    public static int dp2px(float dpValue) {
        AppMethodBeat.i(23682);
        // Uses the system resources, so it needs no context and neither reads nor fills the cached
        // density.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dpValue * scale + 0.5f);
        AppMethodBeat.o(23682);
        return px;
    }

    public static int px2dp(Context context, float pxValue) {
        AppMethodBeat.i(23681);
        if(density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Example at density 2.75: 100 px gives 36.36 + 0.5, which truncates to 36 dp.
        int dp = (int) (pxValue / density + 0.5f);
        AppMethodBeat.o(23681);
        return dp;
    }


    /**
     * scaledDensity includes the user's font scale and is cached once, the same way as density.
     */
    public static int sp2px(Context context, float spValue) {
        AppMethodBeat.i(23681);
        if(scaledDensity == 0) {
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        }
        int px = (int) (spValue * scaledDensity + 0.5f);
        AppMethodBeat.o(23681);
        return px;
    }

    public static int px2sp(Context context, float pxValue) {
        AppMethodBeat.i(23681);
        if(scaledDensity == 0) {
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        }
        int sp = (int) (pxValue / scaledDensity + 0.5f);
        AppMethodBeat.o(23681);
        return sp;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context){
        AppMethodBeat.i(23683);
        Resources res;
        // A null context falls back to the system resources instead of failing.
        if(context == null){
            res = Resources.getSystem();
        }else{
            res = context.getResources();
        }
        DisplayMetrics metrics = res.getDisplayMetrics();
        AppMethodBeat.o(23683);
        return metrics;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 单位 px
     */
    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(23684);
        int width = getDisplayMetrics2(context).widthPixels;
        AppMethodBeat.o(23684);
        return width;
    }

    /**
     * 获取屏幕高度
     *
     * @return 单位 px
     */
    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(23684);
        int height = getDisplayMetrics2(context).heightPixels;
        AppMethodBeat.o(23684);
        return height;
    }

    /**
     * 获取被ratio缩放后的屏幕宽度
     */
    public static int getScaledScreenWidth(Context context) {
        AppMethodBeat.i(23684);
        // Example: a 1080 px wide screen gives (int)(1080 * 0.85) = 918.
        int width = (int) (DensityUtil.getScreenWidth(context) * screenWidthRatio);
        AppMethodBeat.o(23684);
        return width;
    }

    /**
     * 获取状态栏高度，失败时返回 -1
     */
    public static int getStatusBarHeight(Context context) {
        AppMethodBeat.i(23684);
        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = -1;

        // Reads the resource id held in the status_bar_height field of the platform's internal
        // dimen class, then resolves it to pixels with this context's resources. Any exception
        // along the way is caught, so the method returns -1.
        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {

            e1.printStackTrace();

        }

        AppMethodBeat.o(23684);
        return statusBarHeight;

    }

    private static int[] measureView(View view) {
        AppMethodBeat.i(23685);
        int[] measures = new int[2];
        int width;
        int height;
        // UNSPECIFIED in both directions lets the view report the size it wants with no parent
        // limit; as a side effect, measure overwrites the view's measured size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        height = view.getMeasuredHeight();
        width = view.getMeasuredWidth();
        measures[0] = width;
        measures[1] = height;

        AppMethodBeat.o(23685);
        return measures;
    }

    /**
     * Each call runs its own measure pass, so asking for width and height costs two passes.
     */
    public static int getViewWidth(View view){
        AppMethodBeat.i(23686);
        int width = measureView(view)[0];
        AppMethodBeat.o(23686);
        return width;
    }

    public static int getViewHeight(View view){
        AppMethodBeat.i(23686);
        int height = measureView(view)[1];
        AppMethodBeat.o(23686);
        return height;
    }

}
