/*
 * One POST and one GET against the gateway address in @Host, each returning the unparsed
 * ResponseBody as a Flowable.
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
public interface DoricConfigGateWayApiService {

    /**
     * The caller builds the RequestBody, including its media type, and it is sent unchanged with
     * the header map.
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
