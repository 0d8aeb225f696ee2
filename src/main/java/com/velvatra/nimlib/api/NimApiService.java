/*
 * Retrofit interface with two POST endpoints; each takes a prebuilt RequestBody and returns the
 * server's ResponseResult<Boolean> as a Flowable, against the server named by the Host annotation.
 */
package com.velvatra.nimlib.api;

import androidx.annotation.NonNull;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.chatapp.example")
public interface NimApiService {

    @POST("msg/message/read/receipt")
    public Flowable<ResponseResult<Boolean>> postReadReceipt(@Body RequestBody params);

    @POST("/im/yunxin/report")
    @NonNull
    Flowable<ResponseResult<Boolean>> reportYunxin(@Body @NonNull RequestBody params);
}
