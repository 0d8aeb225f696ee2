/*
 * Offers a main-looper Handler and Any extensions that check for the main thread and run a lambda
 * on it.
 */
package com.velvatra.sonavideoplayer.helper

import android.os.Handler
import android.os.Looper

val mainHandler = Handler(Looper.getMainLooper())

val Any.isMainThread
    get() = Looper.getMainLooper().thread.id == Thread.currentThread().id

fun Any.runOnUiThread(runnable: () -> Unit) {
    // On the main thread the lambda runs before returning; otherwise it is queued and runs later.
    if (isMainThread) {
        runnable()
    } else {
        mainHandler.post {
            runnable()
        }
    }
}
