/*
 * Retrofit service with one POST endpoint that queries a pay order: the caller supplies the
 * request body and gets a Flowable of a ResponseResult wrapping QueryPayOrderBean.
 */
package com.elralix.pay.reposity;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.pay.entity.QueryPayOrderBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.service.example")
public interface PayService {
    /**
     * 查询支付订单
     */
    @POST("pay/v1/payQuery")
    Flowable<ResponseResult<QueryPayOrderBean>> queryPayOrder(@Body RequestBody body);
}
