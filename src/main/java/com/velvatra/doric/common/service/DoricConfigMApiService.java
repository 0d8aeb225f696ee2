/*
 * Retrofit interface for the @Host address whose calls hand back raw response bodies, so parsing
 * stays with the caller.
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

@Host("https://api.alpha.example")
public interface DoricConfigMApiService {

    @POST
    Flowable<ResponseBody> post(
            @Url String url,
            @Body RequestBody body,
            @HeaderMap Map<String, String> headers
    );

    @GET
    Flowable<ResponseBody> get(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

}
