/*
 * Wraps an access-ordered LinkedHashMap and hands the eviction decision after each insert to an
 * optional ShouldRemoveDelegate. An isExpend flag is kept alongside, and the delegate can read it
 * to switch policy. Without a delegate no entry is ever evicted. Copies made through copy or the
 * secondary constructor take the flag and all entries but no delegate, so they never evict.
 * Calling clear empties the map and resets the flag.
 */
package com.elralix.message.storage

/**
 * <p> 读写共用缓存，可统一轮询清除, 非线程安全
 *
 * {@link MessageMonitor} 数据导出工具
 * 1. 正常读取、写入数据，无缓存机制(没有{@link #shouldRemoveDelegate})
 * 2. 采样阶段读取、写入数据，有缓存机制，轮询捕获过大数据(有{@link #shouldRemoveDelegate})
 *
 */
class SuperCache<K, V>(
    val capacity: Int,
    private val shouldRemoveDelegate: ShouldRemoveDelegate<K, V>?
) {

    companion object {

        /**
         * 深拷贝
         */
        @JvmStatic
        fun <K, V> copy(superCache: SuperCache<K, V>): SuperCache<K, V> {
            return SuperCache(superCache)
        }
    }

    private val cache: LinkedHashMap<K?, V>
    private var isExpend = false

    constructor(superCache: SuperCache<K, V>) : this(superCache.capacity, null) {
        isExpend = superCache.isExpend
        cache.putAll(superCache.cache)
    }

    init {
        // Access order (true) makes the eldest entry the least recently read or written one, not
        // the first inserted.
        cache = object : LinkedHashMap<K?, V>(capacity, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K?, V>?): Boolean {
                return shouldRemoveDelegate?.shouldRemove(this@SuperCache, eldest) ?: false
            }
        }
    }

    fun isExpend(): Boolean {
        return isExpend
    }

    fun setExpend(expend: Boolean) {
        isExpend = expend
    }

    fun put(key: K, value: V) {
        cache[key] = value
    }

    fun clear() {
        isExpend = false
        cache.clear()
    }

    /**
     * Returns the live map, so puts made through it also trigger eviction.
     */
    fun getCache(): LinkedHashMap<K?, V> {
        return cache
    }

    fun getShouldRemoveDelegate(): ShouldRemoveDelegate<K, V>? {
        return shouldRemoveDelegate
    }

    interface ShouldRemoveDelegate<K, V> {
        fun shouldRemove(cache: SuperCache<K, V>, entry: MutableMap.MutableEntry<K?, V>?): Boolean
    }
}
