/*
 * Top-level helpers that guard against common crash sources. They restore class loaders on
 * saved-state bundles, dismiss dialogs only while their activity is alive, clamp span ranges to
 * the text length and send throttled crash reports.
 */
package com.mivomex.common.util.fix

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import com.bx.soraka.Soraka
import com.mivomex.common.util.ActivityUtils
import com.velvatra.util.log.LogUtil
import kotlin.math.max
import kotlin.math.min

/**
 * Sets the context's class loader on the bundle and on every nested Bundle under the saved-state
 * registry key, so their Parcelable contents can be unmarshalled; entries that are not Bundles are
 * skipped.
 */
fun fixBundleClassLoader(context: Context, bundle: Bundle?) {
    if (bundle == null) {
        return
    }
    bundle.classLoader = context.javaClass.classLoader
    val restoreBundle = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
    restoreBundle?.keySet()?.forEach {
        val stateBundle = restoreBundle.get(it) as? Bundle
        stateBundle?.classLoader = context.javaClass.classLoader
    }
}

fun Dialog.safeDismiss() {
    // Dismissing is skipped once the owning activity is destroyed, and an IllegalArgumentException
    // from dismiss is only logged.
    if (ActivityUtils.isActivityDestroyed(context)) {
        return
    }
    try {
        dismiss()
    } catch (e: IllegalArgumentException) {
        LogUtil.d("safeDismiss catch, $e")
    }
}

/**
 * An inverted range, or one wholly outside the text, is dropped. Otherwise the range is clamped,
 * e.g. (-2, 50) on 10 chars spans 0..10.
 */
fun SpannableStringBuilder.safeSetSpan(what: Any, start: Int, end: Int, flags: Int) {
    val s = max(0, start)
    val e = min(length, end)
    if (s > e) {
        return
    }
    setSpan(what, s, e, flags)
}

/**
 * One timestamp is shared by all events, so the throttle is global: a report at t=0 blocks every
 * event, of any name, until t=10000 ms.
 */
var lastCrashTime: Long = -1L
fun reportCrash(event: String, throwable: Throwable?, attachMsg: String) {
    try {
        // Throwables that are null or have an empty message are ignored, and any failure while
        // reporting is swallowed.
        if (throwable != null && !throwable.message.isNullOrEmpty()) {
            // 10秒内只上报一次
            val currTs = System.currentTimeMillis()
            if (currTs - lastCrashTime < 10000) {
                return
            }
            lastCrashTime = currTs
            // The cause's toString is preferred; without a cause, the text is the class name and
            // the message joined by a colon.
            val exc = throwable.cause?.toString() ?: "${throwable.javaClass.name}:${throwable.message}"
            val errInfo = "$attachMsg:$exc"
            LogUtil.error("CrashCatch", "$event - $errInfo", throwable)
            Soraka.instance.reportErrorWithContent("CrashCatch", event, errInfo, Log.getStackTraceString(throwable))
        }
    } catch (ex: Throwable) {
    }
}
