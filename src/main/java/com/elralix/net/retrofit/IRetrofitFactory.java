package com.elralix.net.retrofit;

import retrofit2.Retrofit;

/**
 * Builds and caches the Retrofit of each base URL.
 */
public interface IRetrofitFactory {

    Retrofit get(String url, String interceptorName, String applicationId);

    Retrofit get(String url, String interceptorName, String applicationId, boolean fieldNotNull, boolean useReflectiveAdapter);

    void clear();
}
