/*
 * Keeps a server-based clock. Once syncServerTime records a server timestamp together with the
 * elapsed-time reading at that moment, currentTime advances it by monotonic elapsed time; before
 * that, currentTime returns device wall-clock time.
 */
package com.velvatra.hermes.channel.util

import android.os.SystemClock
import android.util.Log

/**
 * 本地时间与服务器时间同步
 */
object TimeSync {
    private var diffTime: Long = 0
    private var baseElapsed: Long = 0
    private var synced = false

    fun currentTime(): Long {
        // For example, after a sync with 1000000 at elapsed 5000, a call at elapsed 8000 returns
        // 1003000; changes to the device wall clock do not affect it.
        if (synced) return SystemClock.elapsedRealtime() - baseElapsed + diffTime
        return System.currentTimeMillis()
    }

    fun isSynced() = synced

    fun syncServerTime(currentTimeMillis: Long) {
        // diffTime holds the given server timestamp itself, paired with baseElapsed read right
        // after.
        this.diffTime = currentTimeMillis
        this.baseElapsed = SystemClock.elapsedRealtime()
        this.synced = true
        Log.e("TimeSync", "DiffTime:${System.currentTimeMillis() - diffTime}")
    }
}
