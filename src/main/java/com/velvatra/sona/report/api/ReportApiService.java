/*
 * Retrofit declaration of one POST endpoint. It takes a prebuilt body and answers with a Boolean
 * ResponseResult on a Flowable, and its host comes from @Host.
 */
package com.velvatra.sona.report.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.service.example")
public interface ReportApiService {
    /**
     * 上报json用啊
     */
    @POST("/sona/log/report")
    Flowable<ResponseResult<Boolean>> postReport(@Body RequestBody param);
}
