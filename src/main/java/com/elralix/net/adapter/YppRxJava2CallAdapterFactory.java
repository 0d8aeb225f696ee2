package com.elralix.net.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.internal.cache.InternalCache;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lets service methods return Flowable, Observable, Single, Maybe or Completable; calls run
 * synchronously on the subscribing thread.
 */
public class YppRxJava2CallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();
    public static YppRxJava2CallAdapterFactory create() {
        return new YppRxJava2CallAdapterFactory();
    }

    /**
     * The cache itself is read and written by CacheInterceptor in the client; the adapters are
     * the same as create's.
     */
    public static YppRxJava2CallAdapterFactory createWithCache(InternalCache cache) {
        return new YppRxJava2CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
