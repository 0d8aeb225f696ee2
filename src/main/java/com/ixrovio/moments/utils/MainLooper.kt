/*
 * Provides one shared Handler on the main looper, built lazily under a lock, so work can be run on
 * the main thread.
 */
package com.ixrovio.moments.utils

import android.os.Handler
import android.os.Looper

class MainLooper(looper: Looper) : Handler(looper) {

    companion object {

            private val instanceLazy: Lazy<MainLooper> =
                lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    MainLooper(Looper.getMainLooper())
                }

        val instance: MainLooper
            get() = instanceLazy.value

        fun runOnMainThread(runnable: Runnable) {
            // Already on the main thread: runs synchronously; otherwise it is queued with post.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run()
            } else {
                instance.post(runnable)
            }
        }
    }
}
