/*
 * Decides whether SuperCache drops its eldest entry after an insert. Outside expended mode it only
 * caps size. In expended mode it reads the key as a start time and evicts only when that entry is
 * old enough and the cache holds enough entries. In that case it also reports a slow-message event
 * to MessageMonitor.
 */
package com.elralix.message.storage

import android.os.SystemClock
import com.elralix.message.MessageMonitor

class DefaultShouldRemoveDelegate: SuperCache.ShouldRemoveDelegate<String, String> {

    override fun shouldRemove(cache: SuperCache<String, String>, entry: MutableMap.MutableEntry<String?, String>?): Boolean {
        if (!cache.isExpend()){
            // The check runs after the insert, so with capacity 100 the 100th entry makes size 100
            // and evicts the eldest, leaving 99.
            if (cache.getCache().size < cache.capacity){
                return false
            }
            return true
        } else {
            var startTime: Long = 0
            entry?.let {
                try {
                    // If the entry or key is null, or the key fails to parse, startTime stays 0,
                    // so the age below is the whole nanoTime value.
                    entry.key?.let { key -> startTime = key.toLong() }
                }catch (throwable: Throwable) {
                    MessageMonitor.instance.getCallback()?.onError("EndTimeParseLongError", "parse text : ${it.key}")
                }
            }

            val delta = System.nanoTime() - startTime
            // This limit and maxCount fall back to 5000 and 100 when monitor data or config is
            // absent.
            val duration = MessageMonitor.instance.getCurrentMonitorData()?.monitorConfig?.duration ?: 5000L
            if (delta < duration){
                return false
            }
            val maxCount = MessageMonitor.instance.getCurrentMonitorData()?.monitorConfig?.maxCount ?: 100
            if (cache.getCache().size < maxCount){
                return false
            }
            MessageMonitor.instance.report("System get too many lag or time-consuming message at ${SystemClock.uptimeMillis()}", "MESSAGE_SLOW")
            return true
        }
    }
}
