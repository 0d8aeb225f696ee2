/*
 * Retrofit interface with one POST endpoint that records a demo play from a caller-built body and
 * returns a wrapped Boolean as a Flowable.
 */
package com.elralix.model.dub.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.alpha.example")
public interface DubDetailApiService {

    String hostUrl = "https://api.alpha.example";

    /**
     *  添加试音
     */
    @POST("dubbing/v1/demo/add/play")
    Flowable<ResponseResult<Boolean>> addDemoPlay(@Body RequestBody body);

}
