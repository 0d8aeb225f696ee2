/*
 * Sends error, debug and info messages through a replaceable logger and falls back to
 * android.util.Log when the logger is null. The default logger writes to logcat under its own tag
 * and appends each message to an in-memory history.
 */
package com.bx.soraka

import android.util.Log

object SorakaLog {
    @JvmStatic
    fun error(tag: String, msg: String) {
        errorWithThrowable(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun errorWithThrowable(tag: String, msg: String, e: Throwable? = null) {
        // When a logger is set, the text gets a prefix; for example, tag "net" and msg "x" become
        // "Soraka-net-e: x".
        logger?.log("Soraka-$tag-e: $msg", e) ?: Log.e(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        logger?.log("Soraka-$tag-d: $msg", null) ?: Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        logger?.log("Soraka-$tag-i: $msg", null) ?: Log.i(tag, msg)
    }

    var logger: Soraka.Logger? = object : Soraka.Logger {
        override fun log(message: String, e: Throwable?) {
            if (e != null) {
                Log.e(TAG, message, e)
            } else {
                Log.i(TAG, message)
            }
            logHistory.add(Soraka.LogData(message, e))
        }
    }

    private const val TAG = "SorakaLog"

    private val logHistory = ArrayList<Soraka.LogData>()
}
