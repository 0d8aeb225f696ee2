/*
 * Generic POST and GET calls to the gateway in @Host; the path, headers and body all come from the
 * caller on each call.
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

@Host("https://gateway.alpha.example")
public interface DoricGateWayApiService {

    @POST
    Flowable<ResponseBody> post(
            @Url String url,
            @Body RequestBody body,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Takes no body, so any query parameters must already be part of url.
     */
    @GET
    Flowable<ResponseBody> get(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

}
