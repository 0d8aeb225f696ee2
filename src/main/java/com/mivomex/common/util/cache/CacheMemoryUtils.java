/*
 * Keeps process-wide in-memory caches, one LruCache per string key, with optional per-entry expiry
 * checked on read. Instances live in a static registry; getDefault and getWithSize derive the
 * registry key from the capacity, so getDefault() and getWithSize(256) return the same cache.
 * Values are wrapped in CacheValue with an absolute expiry time, or -1 for never.
 */
package com.mivomex.common.util.cache;

import android.util.LruCache;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> 基于{@link LruCache}实现内存缓存. </p>
 * <p> 使用单例完成对缓存的全局控制. </p>
 * <p> 键入{@code value}到缓存中,相同的键会被覆盖. </p>
 * <p> 获取数据时,如果指定的键不存在或过期,则返回{@code null or default value}. </p>
 */
public final class CacheMemoryUtils implements CacheConstants {

    public static final Map<String, CacheMemoryUtils> instances = new ConcurrentHashMap<>();

    public final String key;
    public final LruCache<String, CacheValue> cache;

    public static CacheMemoryUtils getDefault() {
        return getWithSize(256);
    }

    public static CacheMemoryUtils getWithSize(int capacity) {
        return getInstance(String.valueOf(capacity), capacity);
    }

    /**
     * Double-checked under the class lock so concurrent first calls create one instance; capacity
     * only applies on creation, and a later call with the same key but another size gets the
     * existing cache.
     */
    public static CacheMemoryUtils getInstance(String key, int capacity) {
        CacheMemoryUtils cache = instances.get(key);
        if (cache == null) {
            synchronized (CacheMemoryUtils.class) {
                cache = instances.get(key);
                if (cache == null) {
                    cache = new CacheMemoryUtils(key, new LruCache<>(capacity));
                    instances.put(key, cache);
                }
            }
        }
        return cache;
    }

    public CacheMemoryUtils(String key, LruCache<String, CacheValue> cache) {
        this.key = key;
        this.cache = cache;
    }

    public <T> T get(@NonNull final String key) {
        return this.getOrDefault(key, null);
    }

    public <T> T getOrDefault(@NonNull final String key, T defaultValue) {
        CacheValue cacheValue = cache.get(key);
        if (cacheValue == null) return defaultValue;
        // Expired entries are removed lazily here, only when read.
        if (cacheValue.expireTime != -1 && cacheValue.expireTime < System.currentTimeMillis()) {
            cache.remove(key);
            return defaultValue;
        }
        return (T) cacheValue.value;
    }

    public void put(@NonNull final String key, final Object value) {
        putWithExpiry(key, value, -1);
    }

    public void putWithExpiry(@NonNull final String key, final Object value, final int expiry) {
        if (value == null) return;
        // Expiry is in seconds: 30 becomes now + 30000 ms, any negative value means never expires,
        // and 0 expires once the clock moves past the put time.
        cache.put(key, new CacheValue(expiry < 0 ? -1 : System.currentTimeMillis() + expiry * 1000L, value));
    }

    @NonNull
    @Override
    public String toString() {
        return key + "@" + Integer.toHexString(hashCode());
    }

    public static final class CacheValue {
        public long expireTime;
        public Object value;

        public CacheValue(long expireTime, Object value) {
            this.expireTime = expireTime;
            this.value = value;
        }
    }
}
