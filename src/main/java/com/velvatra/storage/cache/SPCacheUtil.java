/*
 * Stores and reads typed values in one named SharedPreferences file. put picks the editor method
 * from the value's runtime type and serializes anything else to a JSON string through JsonUtil;
 * get picks the getter from the default value's type, and getObject parses such JSON back into a
 * given class. Every public method first consults PatchDispatcher and returns early when it
 * reports the call as supported, and every exit path closes its AppMethodBeat i call with an o
 * call.
 */
package com.velvatra.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.JsonUtil;

public class SPCacheUtil {

    public SharedPreferences preferences;

    public SPCacheUtil(@NonNull Context context, @NonNull String name) {
        AppMethodBeat.i(19005);
        // MODE_PRIVATE limits the file to this app, and Android returns the same preferences
        // object for the same name, so utilities created with one name share data.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        AppMethodBeat.o(19005);
    }

    /**
     * 存入键值对
     *
     * @param key   本地存储key
     * @param value 要存储的value
     */
    public <T> void put(String key, T value) {
        if (PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 17579, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19008);
        // A null or empty key is dropped silently and nothing is written.
        if (preferences == null || TextUtils.isEmpty(key)) {//数据有误直接返回
            AppMethodBeat.o(19008);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {//统一放string处理
            editor.putString(key, JsonUtil.toJsonString(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background without
        // reporting failure.
        editor.apply();
        AppMethodBeat.o(19008);
    }

    /**
     * 获取本地存储键值对
     *
     * @param key      要获取的key
     * @param defValue 默认的value
     * @return 返回value
     */
    public <T> T get(String key, T defValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, defValue}, this, false, 17579, 1);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        AppMethodBeat.i(19011);
        if (preferences == null || TextUtils.isEmpty(key)) {//key为空，默认的value直接返回
            AppMethodBeat.o(19011);
            return defValue;
        }

        // The runtime type of defValue chooses the getter, so it must match the type used in put:
        // a key written as Integer but read with a Long default makes SharedPreferences throw
        // ClassCastException.
        if (defValue instanceof String) {//String类型
            String value = preferences.getString(key, (String) defValue);
            AppMethodBeat.o(19011);
            return (T) value;
        } else if (defValue instanceof Integer) {//int类型
            Integer value = preferences.getInt(key, (Integer) defValue);
            AppMethodBeat.o(19011);
            return (T) value;
        } else if (defValue instanceof Boolean) {//boolean类型
           Boolean value = preferences.getBoolean(key, (Boolean) defValue);
            AppMethodBeat.o(19011);
            return (T) value;
        } else if (defValue instanceof Float) {//float类型
            Float value = preferences.getFloat(key, (Float) defValue);
            AppMethodBeat.o(19011);
            return (T) value;
        } else if (defValue instanceof Long) {//long类型
           Long value = preferences.getLong(key, (Long) defValue);
            AppMethodBeat.o(19011);
            return (T) value;
        }

        // Reached for a null defValue or any other type, even when the key holds data; getObject
        // reads JSON values.
        AppMethodBeat.o(19011);
        return null;
    }

    /**
     * 获取对象通过json序列化
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T getObject(String key, Class<T> cls) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, cls}, this, false, 17579, 2);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        AppMethodBeat.i(19013);
        if (preferences != null && !TextUtils.isEmpty(key)) {
            // A missing key yields an empty string, which goes to JsonUtil unchanged.
            String json = preferences.getString(key, "");
            T result = JsonUtil.fromJsonClass(json, cls);
            AppMethodBeat.o(19013);
            return result;
        }
        AppMethodBeat.o(19013);
        return null;
    }

    /**
     * 移除一个key
     * @param key
     */
    public void remove(String key) {
        if (PatchDispatcher.dispatch(new Object[]{key}, this, false, 17579, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(19016);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        }
        AppMethodBeat.o(19016);
    }
}
