/*
 * POST and GET calls to the @Host address, each taking its target through @Url and yielding the
 * raw ResponseBody.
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

@Host("https://api.epsilon.example")
public interface DoricYRMApiService {
    /**
     * The caller builds the RequestBody, media type included, and it is sent as given with the
     * header map.
     */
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
