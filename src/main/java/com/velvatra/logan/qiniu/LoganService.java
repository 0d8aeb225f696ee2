/*
 * Network service interface whose @Host annotation sets the base address; uploadLog POSTs the
 * given request body to logfetch/upload and emits a ResponseResult of String.
 */
package com.velvatra.logan.qiniu;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://log-broker.service.example")
public interface LoganService {

    @POST("logfetch/upload")
    Flowable<ResponseResult<String>> uploadLog(@Body RequestBody body);
}
