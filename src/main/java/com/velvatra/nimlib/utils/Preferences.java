/*
 * Stores and reads the signed-in account and token as strings in one private SharedPreferences
 * file named "NIMLib". The public save and get methods go through putValue and getValue, which
 * reopen that file through getPreferences on every call, so no handle is kept.
 */
package com.velvatra.nimlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;

public class Preferences {
    private static final String ACCOUNT_KEY = "account";
    private static final String TOKEN_KEY = "token";

    public Preferences() {
    }

    /**
     * Passing null removes the stored account, because SharedPreferences treats a null string that
     * way.
     */
    public static void saveAccount(Context context, String account) {
        AppMethodBeat.i(29166);
        putValue(context, "account", account);
        AppMethodBeat.o(29166);
    }

    public static String getAccount(Context context) {
        AppMethodBeat.i(29167);
        String account = getValue(context, "account");
        AppMethodBeat.o(29167);
        return account;
    }

    public static void saveToken(Context context, String token) {
        AppMethodBeat.i(29166);
        putValue(context, "token", token);
        AppMethodBeat.o(29166);
    }

    public static String getToken(Context context) {
        AppMethodBeat.i(29167);
        String token = getValue(context, TOKEN_KEY);
        AppMethodBeat.o(29167);
        return token;
    }

    private static void putValue(Context context, String key, String value) {
        AppMethodBeat.i(29168);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        // commit writes to disk before it returns, so a get right after a save sees the new value;
        // its boolean result is ignored.
        editor.commit();
        AppMethodBeat.o(29168);
    }

    private static String getValue(Context context, String key) {
        AppMethodBeat.i(29169);
        // Returns null when the key was never saved.
        String value = getPreferences(context).getString(key, null);
        AppMethodBeat.o(29169);
        return value;
    }

    static SharedPreferences getPreferences(Context context) {
        AppMethodBeat.i(29170);
        SharedPreferences preferences = context.getSharedPreferences("NIMLib", Context.MODE_PRIVATE);
        AppMethodBeat.o(29170);
        return preferences;
    }
}
