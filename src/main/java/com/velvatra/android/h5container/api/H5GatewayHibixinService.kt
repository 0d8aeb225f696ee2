/*
 * Declares the gateway endpoint that returns the H5 domain whitelist as a ResponseResult wrapping
 * a list of WhiteDomain entries, fetched through H5Api.
 */
package com.velvatra.android.h5container.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.api.bean.WhiteDomain
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://gateway.appserver.example")
interface H5GatewayHibixinService {
    /**
     * 获取H5白名单
     */
    @POST("/config/whitelist")
    fun getWhiteList(): Flowable<ResponseResult<ArrayList<WhiteDomain>>>
}
