/*
 * Deduplicates message ids in a time-ordered list. add first drops expired entries, rejects an id
 * still present, then appends it and trims the oldest entries past maxSize. With a non-null
 * looper, a self-reposting task also sweeps expired entries every cleanInterval.
 */
package com.velvatra.sona.component.connection

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.LinkedList

/**
 * 已收到消息的 id 缓存，多个通道收到同一条消息时只交给房间一次。
 * 最多记 maxSize 条，每条记 expireTime 毫秒；每 cleanInterval 毫秒在 looper 上清掉过期的
 */
class MessageCacheHelper(
    private val maxSize: Int,
    private val expireTime: Long,
    private val cleanInterval: Long,
    looper: Looper?
) {

    private val cache = LinkedList<CacheMessage>()

    private val handler: Handler? = looper?.let { Handler(it) }

    private val cleanTask = object : Runnable {
        override fun run() {
            removeExpired()
            handler?.postDelayed(this, cleanInterval)
        }
    }

    init {
        handler?.postDelayed(cleanTask, cleanInterval)
    }

    /**
     * 记下消息 id；已记过（未过期）时返回 false
     */
    @Synchronized
    fun add(messageId: String): Boolean {
        removeExpired()
        if (cache.any { it.messageId == messageId }) {
            return false
        }
        cache.add(CacheMessage(messageId, SystemClock.elapsedRealtime()))
        while (cache.size > maxSize) {
            cache.removeFirst()
        }
        return true
    }

    @Synchronized
    private fun removeExpired() {
        val now = SystemClock.elapsedRealtime()
        // The head is the oldest entry, so the sweep stops at the first fresh one. Example:
        // expireTime 5000, stamps 1000 and 7000, now 8000 drops only the first.
        while (cache.isNotEmpty() && now - cache.first.cacheTime > expireTime) {
            cache.removeFirst()
        }
    }

    @Synchronized
    fun release() {
        handler?.removeCallbacks(cleanTask)
        cache.clear()
    }
}
