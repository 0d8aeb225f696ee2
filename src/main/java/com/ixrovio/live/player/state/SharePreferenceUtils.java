/*
 * Wraps one private SharedPreferences file named ypp_player that stores string values, reached
 * through a lazily created shared instance; both accessors are synchronized on the instance and
 * ignore null keys.
 */
package com.ixrovio.live.player.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SharePreferenceUtils {
    public static SharePreferenceUtils instance;
    public SharedPreferences preferences;

    public static SharePreferenceUtils getInstance(Context context) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{context}, null, true, 11876, 0);
        if (redirect.isSupported) {
            return (SharePreferenceUtils) redirect.result;
        }
        AppMethodBeat.i(85895);
        try {
            // The null check runs under the class lock, so only the first caller's context is used
            // and later contexts are ignored; the public constructor still allows separate
            // instances.
            synchronized (SharePreferenceUtils.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtils(context);
                }
            }
        } catch (Throwable e) {
            // Records the exit mark before rethrowing, matching the normal return path.
            AppMethodBeat.o(85895);
            throw e;
        }
        SharePreferenceUtils sharePreferenceUtils = instance;
        AppMethodBeat.o(85895);
        return sharePreferenceUtils;
    }

    public SharePreferenceUtils(Context context) {
        AppMethodBeat.i(85894);
        this.preferences = context.getSharedPreferences("ypp_player", Context.MODE_PRIVATE);
        AppMethodBeat.o(85894);
    }

    public synchronized boolean putValue(String key, String value) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 11876, 1);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        AppMethodBeat.i(85897);
        boolean result = false;
        if (key != null) {
            // commit writes synchronously and returns whether the write succeeded; a null key
            // returns false without writing.
            result = this.preferences.edit().putString(key, value).commit();
            AppMethodBeat.o(85897);
            return result;
        }
        AppMethodBeat.o(85897);
        return false;
    }

    public synchronized String getValue(String key) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{key}, this, false, 11876, 2);
        if (redirect.isSupported) {
            return (String) redirect.result;
        }
        AppMethodBeat.i(85899);
        String str = null;
        if (key != null) {
            // Returns null both for a missing key and for a null key.
            str = this.preferences.getString(key, null);
            AppMethodBeat.o(85899);
            return str;
        }
        AppMethodBeat.o(85899);
        return null;
    }
}
