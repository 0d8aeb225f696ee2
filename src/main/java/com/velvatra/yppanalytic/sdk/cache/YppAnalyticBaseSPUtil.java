/*
 * An abstract base that wraps one private SharedPreferences file with typed put and get helpers,
 * chosen by the runtime class of the value or the default. Writes go through apply(), so they are
 * committed asynchronously and the call returns before the disk write.
 */
package com.velvatra.yppanalytic.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class YppAnalyticBaseSPUtil {
    private SharedPreferences preferences;

    public YppAnalyticBaseSPUtil(Context context, String fileName) {
        // Uses the application context, so a held helper does not keep an Activity alive.
        this.preferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public <T> void put(String key, T obj) {
        // A null value or an empty key makes this a silent no-op.
        if (this.preferences != null && !TextUtils.isEmpty(key) && obj != null) {
            SharedPreferences.Editor editor = this.preferences.edit();
            if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(key, ((Integer) obj).intValue());
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Float) {
                editor.putFloat(key, ((Float) obj).floatValue());
            } else if (obj instanceof Long) {
                editor.putLong(key, ((Long) obj).longValue());
            } else {
                // Any other type is stored as its toString() text, so it can only be read back
                // with a String default.
                editor.putString(key, obj.toString());
            }
            editor.apply();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultObj) {
        if (this.preferences == null || TextUtils.isEmpty(key)) {
            return defaultObj;
        }
        if (defaultObj instanceof String) {
            return (T) this.preferences.getString(key, (String) defaultObj);
        }
        if (defaultObj instanceof Integer) {
            return (T) Integer.valueOf(this.preferences.getInt(key, ((Integer) defaultObj).intValue()));
        }
        if (defaultObj instanceof Boolean) {
            return (T) Boolean.valueOf(this.preferences.getBoolean(key, ((Boolean) defaultObj).booleanValue()));
        }
        if (defaultObj instanceof Float) {
            return (T) Float.valueOf(this.preferences.getFloat(key, ((Float) defaultObj).floatValue()));
        }
        if (defaultObj instanceof Long) {
            return (T) Long.valueOf(this.preferences.getLong(key, ((Long) defaultObj).longValue()));
        }
        return null;
    }

    /**
     * Unlike put and get, no empty-key check is done here.
     */
    public void remove(String key) {
        if (this.preferences != null) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.remove(key);
            edit.apply();
        }
    }

    public void clear() {
        if (this.preferences != null) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.clear();
            edit.apply();
        }
    }
}
