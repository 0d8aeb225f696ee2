/*
 * Opens the SharedPreferences file named by cacheName in private mode when constructed, and
 * exposes it through the public preferences field for callers to read and edit.
 */
package com.velvatra.android.amumu.cache2.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Description: This is SPCacheUtil 用户进行sp存储和使用
 */
public class SPCacheUtil {
    public SharedPreferences preferences;

    public SPCacheUtil(@NonNull final Context context, @NonNull final String cacheName) {
        AppMethodBeat.i(64621);
        preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        AppMethodBeat.o(64621);
    }

}
