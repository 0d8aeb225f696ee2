/*
 * Reads cache settings from the private "m4a_sp" shared preferences; the maximum cached item count
 * falls back to 50 when that key has never been written.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class CacheConfig2 {
    public SharedPreferences prefs;
    private final static String MAX_CACHE_ITEM_COUNT = "MAX_CACHE_ITEM_COUNT";

    public CacheConfig2(final Context context) {
        final String SP_FILE_NAME = "m4a_sp";
        prefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public final int getMaxCacheItemCount() {
        return prefs.getInt(MAX_CACHE_ITEM_COUNT, 50);
    }
}
