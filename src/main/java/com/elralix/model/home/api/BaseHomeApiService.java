/*
 * Retrofit interface with one POST endpoint that saves a praise from a caller-built body,
 * returning a wrapped Boolean.
 */
package com.elralix.model.home.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.beta.example")
public interface BaseHomeApiService {
    String hostUrl = "https://api.beta.example";

    @POST("content/praise/save")
    Flowable<ResponseResult<Boolean>> savePraise(@Body RequestBody params);
}
