package com.elralix.net.cache;

import okhttp3.CacheControl;
import okhttp3.internal.cache.InternalCache;

/**
 * Cache settings a RetrofitFactory reads when it builds a client.
 */
public interface BaseCacheConfig {

    boolean isCache();

    /**
     * Cache-Control for requests that set none; null leaves them as they are.
     */
    CacheControl defaultCacheStrategy();

    InternalCache getCacheImp();
}
