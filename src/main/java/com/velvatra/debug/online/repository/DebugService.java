/*
 * Retrofit description of the debug authority call: a GET to the shown path on the Host value,
 * answered as ResponseResult<Boolean>.
 */
package com.velvatra.debug.online.repository;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;

@Host("https://api.service.example")
public interface DebugService {
    @GET("/resource/v1/debug/authority")
    Flowable<ResponseResult<Boolean>> getAuthority();
}
