package com.elralix.net.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.cache.InternalCache;

/**
 * Answers from and stores into the configured cache. It stands in for OkHttp's own cache
 * interceptor, which CacheControlInterceptor takes out of the chain.
 */
public class CacheInterceptor implements Interceptor {

    private final okhttp3.internal.cache.CacheInterceptor delegate;

    public CacheInterceptor(InternalCache cache) {
        this.delegate = new okhttp3.internal.cache.CacheInterceptor(cache);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
