/*
 * Resolves drawables, colors, strings and string arrays against the Application held in
 * CommonModule. getContext supplies that Context to every lookup. Drawables and colors go through
 * ContextCompat, while strings and arrays go straight through Context and its Resources. Only
 * getContext, getDrawable and getColor check PatchDispatcher and trace with AppMethodBeat.
 */
package com.velvatra.commonlib.utils.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.CommonModule;

public class ResourceUtil {

    public static android.content.Context getContext() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 19000, 0);
        if (patchResult.isSupported) {
            return (android.content.Context) patchResult.result;
        }
        AppMethodBeat.i(63018);
        android.content.Context context = CommonModule.getApplication();
        AppMethodBeat.o(63018);
        return context;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        // The id is boxed into an Integer to fit the Object[] argument list.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(id)}, null, true, 19000, 2);
        if (patchResult.isSupported) {
            return (Drawable) patchResult.result;
        }
        AppMethodBeat.i(63023);
        Drawable d = ContextCompat.getDrawable(getContext(), id);
        AppMethodBeat.o(63023);
        return d;
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(id)}, null, true, 19000, 3);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(63024);
        // The result is a packed ARGB color int, not a resource id.
        int c = ContextCompat.getColor(getContext(), id);
        AppMethodBeat.o(63024);
        return c;
    }

    /**
     * Throws NullPointerException before CommonModule.init runs, because getContext then returns
     * null.
     */
    public static String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return getContext().getResources().getStringArray(id);
    }
}
