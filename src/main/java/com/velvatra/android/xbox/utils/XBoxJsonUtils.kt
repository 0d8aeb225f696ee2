/*
 * Wraps one lazily created Gson shared by all calls. Null or empty input parses to null.
 * fromJsonAndConsume runs the block only on a non-null result and prints any exception, including
 * one thrown by the block.
 */
package com.velvatra.android.xbox.utils

import com.google.gson.Gson

public object XBoxJsonUtils {
    val instance: XBoxJsonUtils = this

    private val sGson: Gson by lazy {
        Gson()
    }

    public final fun <T> fromJson(json: String?, any: Class<T>): T? {
        if (json == null || json.length == 0) {
            return null
        }
        return sGson.fromJson(json, any)
    }

    public final fun toJson(any: Any?): String {
        return sGson.toJson(any)
    }


    public fun <T> fromJsonAndConsume(json: String?, any: Class<T>, block: (T) -> Unit) {
        try {
            fromJson(json, any)?.let(block)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
