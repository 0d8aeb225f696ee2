/*
 * Queues callbacks onto the Looper of the thread that first called ensureHandler; without a
 * handler, post runs them straight away.
 */
package com.ixrovio.beauty.utils

import android.os.Handler
import android.os.Looper

class BDHandlerHelper {
    private var handler: Handler? = null

    // 绑定当前线程的Looper，没有Looper时不创建Handler
    fun ensureHandler() {
        if (null != handler) return
        val looper = Looper.myLooper()
        if (null == looper) {
            return
        }
        handler = Handler(looper)
    }

    /**
     * Synchronous fallback: callbacks run on the caller's thread before ensureHandler succeeds or
     * after release.
     */
    fun post(callback: () -> Unit) {
        if (null == handler) {
            callback.invoke()
            return
        }
        handler?.post(object : Runnable {
            override fun run() {
                callback.invoke()
            }
        })
    }

    fun release() {
        handler = null
    }
}
