/*
 * Loads one icon-font typeface from the app assets on first use, caches it in a static field and
 * applies it to TextViews. When a string resource or a string is given, it first sets the view's
 * text from it. applyIconFont is applyIconFontRes with resource 0, which changes only the
 * typeface. A view without a context is left untouched.
 */
package com.ixrovio.lego.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

public class IconFontUtils {
    public static Typeface typeface;

    public static Typeface getTypeface() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 12388, 0);
        if (result.isSupported) {
            return (Typeface) result.result;
        }
        AppMethodBeat.i(45058);
        // If loading throws, the field stays null, so each later call tries again and callers keep
        // their current typeface.
        if (typeface == null) {
            try {
                // Read through the context held by EnvironmentService, so the font is not tied to
                // any one view's context.
                typeface = Typeface.createFromAsset(EnvironmentService.getInstance().getContext().getAssets(), "lego_xxq_iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Typeface cached = typeface;
        AppMethodBeat.o(45058);
        return cached;
    }

    public static void applyIconFont(TextView textView) {
        if (PatchDispatcher.dispatch(new Object[]{textView}, null, true, 12388, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(45061);
        applyIconFontRes(textView, 0);
        AppMethodBeat.o(45061);
    }

    public static void applyIconFontRes(TextView textView, @StringRes int resId) {
        if (PatchDispatcher.dispatch(new Object[]{textView, new Integer(resId)}, null, true, 12388, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(45064);
        Context context = textView.getContext();
        if (context == null) {
            AppMethodBeat.o(45064);
            return;
        }
        // Zero means no resource, so the view's existing text is kept.
        if (resId != 0) {
            textView.setText(context.getString(resId));
        }
        if (getTypeface() != null) {
            textView.setTypeface(getTypeface());
        }
        AppMethodBeat.o(45064);
    }

    public static void applyIconFontString(TextView textView, String text) {
        if (PatchDispatcher.dispatch(new Object[]{textView, text}, null, true, 12388, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(45067);
        Context context = textView.getContext();
        if (context == null) {
            AppMethodBeat.o(45067);
            return;
        }
        // A null or empty string keeps the existing text rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (getTypeface() != null) {
            textView.setTypeface(getTypeface());
        }
        AppMethodBeat.o(45067);
    }

    public static void applyToolbarIconFont(Object toolbar) {
        if (PatchDispatcher.dispatch(new Object[]{toolbar}, null, true, 12388, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(45069);
        // Only a LuxToolbar is handled and is given the font's asset file name; null and any other
        // object are ignored.
        if (toolbar == null) {
            AppMethodBeat.o(45069);
        } else if (toolbar instanceof LuxToolbar) {
            ((LuxToolbar) toolbar).setDefaultTitle("lego_xxq_iconfont.ttf");
            AppMethodBeat.o(45069);
        } else {
            AppMethodBeat.o(45069);
        }
    }
}
