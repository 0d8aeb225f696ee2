/*
 * Main-thread helpers that share one Handler bound to the main Looper.
 */
package com.velvatra.sonalive.util

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun Any.runOnUiThread(runnable: () -> Unit) {
    // On the main thread the block runs inline before returning; from any other thread it is
    // queued.
    if (isMainThread()) runnable()
    else mainHandler.post {
        runnable()
    }
}

fun Any.isMainThread(): Boolean {
    return Looper.getMainLooper().thread.id == Thread.currentThread().id
}

fun Any.delayOnUiThread(delayMillis: Long, runnable: () -> Unit) {
    mainHandler.postDelayed({ runnable() }, delayMillis)
}
