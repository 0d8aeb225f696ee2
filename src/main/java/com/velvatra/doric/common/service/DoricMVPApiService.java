/*
 * Retrofit calls to the @Host address; the target comes through @Url and the reply stays a raw
 * ResponseBody for the caller to read.
 */
package com.velvatra.doric.common.service;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.gamma.example")
public interface DoricMVPApiService {
    /**
     * The RequestBody, media type included, is built by the caller and sent unchanged.
     */
    @POST
    Flowable<ResponseBody> post(
            @Url String url,
            @Body RequestBody body,
            @HeaderMap Map<String, String> headers
    );

    @GET
    Flowable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers
    );

}
