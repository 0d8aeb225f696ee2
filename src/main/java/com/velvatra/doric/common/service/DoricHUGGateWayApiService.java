/*
 * Declares POST and GET calls to the gateway address in @Host, each yielding the raw ResponseBody
 * as a Flowable.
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

@Host("https://gateway.beta.example")
public interface DoricHUGGateWayApiService {

    /**
     * Nothing is sent until the Flowable is subscribed, and the headers apply to this one request
     * only.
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
