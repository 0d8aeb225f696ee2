/*
 * Each call opens the named SharedPreferences file in private mode and either returns an editor,
 * whose changes apply only after commit or apply, or reads one string, falling back to the
 * default.
 */
package com.elralix.crashcatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and edits a named private SharedPreferences file.
 */
public class SharedPreferencesCompat {

    public static SharedPreferences.Editor edit(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
