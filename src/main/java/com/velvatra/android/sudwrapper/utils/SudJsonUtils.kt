/*
 * Holds one lazily created Gson that getGson and toJson share for all state JSON.
 */
package com.velvatra.android.sudwrapper.utils

import com.google.gson.Gson

/**
 * 与游戏之间收发的状态 JSON 统一用同一个 Gson 处理
 */
object SudJsonUtils {

    private val sGson: Gson by lazy {
        Gson()
    }

    fun getGson(): Gson = sGson

    fun toJson(any: Any?): String {
        return sGson.toJson(any)
    }

}
