/*
 * Finds the FragmentActivity behind an arbitrary Context by peeling off ContextWrapper layers.
 */
package com.velvatra.doric_lux;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class DoricLuxUtil {

    public static FragmentActivity findFragmentActivity(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, null, true, 15640, 0);
        if (result.isSupported) {
            return (FragmentActivity) result.result;
        }
        AppMethodBeat.i(6265);
        // Stops at the first Activity or at a context that isn't a wrapper; a null context skips
        // the loop, and the cast then yields null.
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that isn't a FragmentActivity makes this cast throw ClassCastException.
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        AppMethodBeat.o(6265);
        return fragmentActivity;
    }
}
