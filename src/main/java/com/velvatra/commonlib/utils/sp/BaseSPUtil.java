/*
 * Wraps one private SharedPreferences file, opened from the application context, and stores, reads
 * or removes single values by key. put and get choose the typed SharedPreferences call from the
 * runtime type of the value or default. Each of the three methods first offers its arguments to
 * PatchDispatcher and returns early when that reports isSupported, with the dispatcher's result in
 * the case of get. Writes go through an editor that is committed with apply.
 */
package com.velvatra.commonlib.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * Sp 扩展
 *
 */
public abstract class BaseSPUtil   {
    /**
     * Public and non-final, so it can be replaced from outside; put, get and remove each check it
     * for null before use.
     */
    public SharedPreferences preferences;




    public BaseSPUtil(Context ctx, String path) {
        // The path names the preferences file, and MODE_PRIVATE restricts that file to this app.
        preferences = ctx.getApplicationContext().getSharedPreferences(path, Context.MODE_PRIVATE);
    }




    public <T> void put(String key, T t) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, t}, this, false, 19001, 0);
        if (patchResult.isSupported) {
            return;
        }
        // A null or empty key is ignored without any error, so nothing is written.
        if (preferences == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        if (t instanceof String) {
            edit.putString(key, (String) t);
        } else if (t instanceof Integer) {
            edit.putInt(key, (int) t);
        } else if (t instanceof Boolean) {
            edit.putBoolean(key, (boolean) t);
        } else if (t instanceof Float) {
            edit.putFloat(key, (float) t);
        } else if (t instanceof Long) {
            edit.putLong(key, (long) t);
        } else {
            // Any other type is stored as its toString text, and a null value stores a null
            // string; get never reads such values back, because its fallback branch returns null.
            edit.putString(key, t == null ? null : t.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // success result is returned.
        edit.apply();
    }


    /**
     * 读
     */
    public <T> T get(String key, T t) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, t}, this, false, 19001, 1);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        // A null or empty key returns the caller's default unchanged.
        if (preferences == null || TextUtils.isEmpty(key)) {
            return t;
        }
        // The default's runtime type picks the getter: get(k, 0) reads an int and get(k, 0L) reads
        // a long, and SharedPreferences throws ClassCastException if the stored value has another
        // type.
        if (t instanceof String) {
            return (T) preferences.getString(key, (String) t);
        } else if (t instanceof Integer) {
            return (T) (Integer) preferences.getInt(key, (int) t);
        } else if (t instanceof Boolean) {
            return (T) (Boolean) preferences.getBoolean(key, (Boolean) t);
        } else if (t instanceof Float) {
            return (T) (Float) preferences.getFloat(key, (Float) t);
        } else if (t instanceof Long) {
            return (T) (Long) preferences.getLong(key, (Long) t);
        } else {
            // A null default, or a default of any other type, returns null without reading.
            return null;
        }
    }

    /**
     * 删除
     */
    public void remove(String key) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key}, this, false, 19001, 2);
        if (patchResult.isSupported) {
            return;
        }
        // Only a null preferences object stops the call; the key is passed to the editor as given,
        // even when it is empty.
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.apply();
    }
}
