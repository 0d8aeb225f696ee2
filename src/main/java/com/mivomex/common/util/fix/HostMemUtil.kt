/*
 * Release helpers for objects held by the host: releaseInner frees one object by type, and
 * releaseCallbacks runs every stored release callback and then empties its map.
 */
package com.mivomex.common.util.fix

import android.app.Dialog
import android.util.Log
import java.util.HashMap

object HostMemUtil {

    interface HostMemCallback

    interface CustomMemCallback {
        fun onRelease(referTag: String, any: Any?)
    }

    fun releaseInner(referTag: String, any: Any?) {
        try {
            Log.v(
                "HostLeakUtil",
                "$referTag releaseInner: ${any?.javaClass}"
            )
            // Only CustomMemCallback and Dialog are acted on; any other type is only logged.
            when (any) {
                is CustomMemCallback -> {
                    any.onRelease(referTag, any)
                }
                is Dialog -> {
                    any.safeDismiss()
                }
            }
        } catch (e: Throwable) {
            Log.e("HostLeakUtil",
                "$referTag, ${any?.javaClass}, ${
                    Log.getStackTraceString(e)
                }")
        }
    }

    fun releaseCallbacks(cacheMap: HashMap<String, (() -> Unit)>) {
        try {
            cacheMap.entries.forEach {
                it.value?.invoke()
            }
            // If a callback throws, the loop stops and clear is skipped, so the remaining entries
            // stay in the map.
            cacheMap.clear()
        } catch (ex: Throwable) {
            Log.e(
                "HostLeakUtil",
                "fixLeak, ${Log.getStackTraceString(ex)}"
            )
        }
    }
}
