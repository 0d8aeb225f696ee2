/*
 * Declares the upgrade check as a GET on /config/version/upgrade at the @Host host, answered as
 * ResponseResult<UpdateModel>.
 */
package com.ixrovio.update.api;

import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;

@ApplicationId("com.example.app")
@Host("https://api.service.example")
public interface UpdateApiService {
    @GET("/config/version/upgrade")
    Flowable<ResponseResult<UpdateModel>> checkUpdate();
}
