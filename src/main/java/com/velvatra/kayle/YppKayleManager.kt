/*
 * Keeps a single flag and, on the first init, logs the context's package name at info level.
 */
package com.velvatra.kayle

import android.content.Context
import android.util.Log

/**
 * Kayle 模块入口；init 可重复调用，只在第一次生效
 */
object YppKayleManager {

    @Volatile
    private var initialized = false

    fun init(context: Context) {
        if (initialized) {
            return
        }
        initialized = true
        Log.i("YppKayleManager", "init ${context.packageName}")
    }
}
