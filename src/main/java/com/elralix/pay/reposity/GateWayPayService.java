/*
 * Retrofit service with one POST endpoint that queries recharge messages: the caller supplies the
 * request body and gets a Flowable of a ResponseResult wrapping UnifyPayResponseBean.
 */
package com.elralix.pay.reposity;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://gateway.service.example")
public interface GateWayPayService {

    /**
     * 查询充值消息
     */
    @POST("recharge/v1/queryRechargeMessage")
    Flowable<ResponseResult<UnifyPayResponseBean>> queryRechargeMessage(@Body RequestBody requestBody);
}
