/*
 * Process-wide holder of one private SharedPreferences file used for string values. getInstance
 * creates it lazily under the class lock, so only the context passed on the first call is used.
 * putString2 writes synchronously through commit and returns its result. getString returns null
 * for a null key or a key that has no value. Both accessors synchronize on the instance.
 */
package com.ixrovio.basemoments.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SharePreferenceUtils {

    public SharedPreferences preferences;

    /**
     * Set once by getInstance and never cleared.
     */
    public static SharePreferenceUtils instance;

    public SharePreferenceUtils(Context context) {
        AppMethodBeat.i(18140);
        preferences = context.getSharedPreferences("ypp_player", Context.MODE_PRIVATE);
        AppMethodBeat.o(18140);
    }


    public static SharePreferenceUtils getInstance(Context context) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{context}, null, true, 10143, 0);
        if (proxy.isSupported) return (SharePreferenceUtils) proxy.result;
        AppMethodBeat.i(18141);
        // The null check and the creation sit inside one lock, so concurrent first calls share a
        // single instance.
        synchronized (SharePreferenceUtils.class) {
            if (instance == null) {
                instance = new SharePreferenceUtils(context);
            }
        }
        AppMethodBeat.o(18141);
        return instance;
    }


    public synchronized boolean putString2(String key, String value) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 10143, 1);
        if (proxy.isSupported) return ((Boolean) proxy.result).booleanValue();
        AppMethodBeat.i(18142);
        // A null key is rejected with false and nothing is written.
        if (key == null) {
            AppMethodBeat.o(18142);
            return false;
        }
        // commit blocks until the write finishes and reports success, unlike apply.
        boolean ret = preferences.edit().putString(key, value).commit();
        AppMethodBeat.o(18142);
        return ret;
    }

    public synchronized String getString(String key) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{key}, this, false, 10143, 2);
        if (proxy.isSupported) return (String) proxy.result;
        AppMethodBeat.i(18143);
        if (key != null) {
            // null is the default returned for a key that was never stored.
            String string = preferences.getString(key, null);
            AppMethodBeat.o(18143);
            return string;
        }
        AppMethodBeat.o(18143);
        return null;
    }
}
