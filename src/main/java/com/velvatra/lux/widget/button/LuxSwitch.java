/*
 * A switch whose thumb and track tints are derived from one checked color and two unchecked
 * colors. Each constructor calls initColors, which resolves the checked color from the theme, lets
 * XML attributes override all three colors, and builds state-based tint lists. withAlpha produces
 * the faded variants used for the disabled and checked-track states.
 */
package com.velvatra.lux.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;

public class LuxSwitch extends SwitchCompat {

    public LuxSwitch(Context context) {
        super(context);
        AppMethodBeat.i(61864);
        initColors(context, null);
        AppMethodBeat.o(61864);
    }

    public LuxSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(61866);
        initColors(context, attrs);
        AppMethodBeat.o(61866);
    }

    public LuxSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(61868);
        initColors(context, attrs);
        AppMethodBeat.o(61868);
    }

    /**
     * Theme lookups treat 0 as missing, so the switch color falls back to the theme color and then
     * to a fixed resource color; a fully transparent theme color is therefore skipped as well.
     */
    public void initColors(Context context, AttributeSet attrs) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, attrs}, this, false, 16438, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(61871);
        int themeColor = LuxResourcesKt.resolveColorAttr(R.attr.lux_switchColor, context);
        if (themeColor == 0) {
            themeColor = LuxResourcesKt.resolveColorAttr(R.attr.lux_themeColor, context);
        }
        int defaultCheckedThumb = themeColor == 0 ? getResources().getColor(R.color.lux_c20) : themeColor;
        int defaultUncheckedThumb = getResources().getColor(R.color.lux_c12);
        int defaultUncheckedTrack = withAlpha(getResources().getColor(R.color.lux_c4), 77);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LuxSwitch);
        int checkedThumbColor = obtainStyledAttributes.getColor(R.styleable.LuxSwitch_switch_checkedThumbColor, defaultCheckedThumb);
        int uncheckedThumbColor = obtainStyledAttributes.getColor(R.styleable.LuxSwitch_switch_unCheckedThumbColor, defaultUncheckedThumb);
        int uncheckedTrackColor = obtainStyledAttributes.getColor(R.styleable.LuxSwitch_switch_unCheckedTrackColor, defaultUncheckedTrack);
        obtainStyledAttributes.recycle();
        // Clears the background and the on/off labels so only the tinted thumb and track are
        // visible.
        setBackground(null);
        setTextOn("");
        setTextOff("");
        int disabledUncheckedThumb = withAlpha(uncheckedThumbColor, 180);
        // 禁用状态下滑块透明度约为0.7f
        int disabledCheckedThumb = withAlpha(checkedThumbColor, 180);
        // The four state sets are matched in order, disabled ones first and the empty set last as
        // the catch-all.
        setThumbTintList(new ColorStateList(new int[][]{new int[]{-16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{16842912}, new int[0]}, new int[]{disabledUncheckedThumb, disabledCheckedThumb, checkedThumbColor, uncheckedThumbColor}));
        // Disabled tracks use alpha 40, about 0.16, under both thumb colors.
        int disabledUncheckedTrack = withAlpha(uncheckedTrackColor, 40);
        int disabledCheckedTrack = withAlpha(checkedThumbColor, 40);
        // 选中时背景透明度设置为0.3f
        int checkedTrack = withAlpha(checkedThumbColor, 77);
        setTrackTintList(new ColorStateList(new int[][]{new int[]{-16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{16842912}, new int[0]}, new int[]{disabledUncheckedTrack, disabledCheckedTrack, checkedTrack, uncheckedTrackColor}));
        AppMethodBeat.o(61871);
    }

    /**
     * Keeps the RGB channels and replaces any existing alpha; e.g. withAlpha(0xFF123456, 77)
     * returns 0x4D123456.
     */
    public static int withAlpha(int color, int alpha) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(color), new Integer(alpha)}, null, true, 16438, 1);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(61872);
        int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        AppMethodBeat.o(61872);
        return argb;
    }
}
