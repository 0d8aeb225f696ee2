/*
 * Turns pay requests into calls on the two Retrofit service interfaces. Each method gets its
 * service from ApiServiceManager and packs its arguments into a RequestParam. It then sends that
 * RequestParam's requestBody and returns the service's Flowable composed with
 * RxSchedulers.ioToMain(). The object holds no state of its own.
 */
package com.velvatra.pay.api

import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.api.model.PayResultInfo

import io.reactivex.Flowable

object XxqPayApi {

    fun recharge(payParams: PayParams): Flowable<ResponseResult<PayResultInfo>> {
        val payService: BxPayService = ApiServiceManager.getInstance().obtainService(BxPayService::class.java)
        // Only these seven keys are sent, and scene is always the literal "LIVE". As a result,
        // payParams.scene, path, userName and needUpdate never reach the request.
        val param: RequestParam =  RequestParam.paramBuilder()
                .putParam("payChannelBizType", payParams.payChannelBizType)
                .putParam("payChannel", payParams.payChannel)
                .putParam("payAmount", payParams.payAmount)
                .putParam("riskTraceId", payParams.riskTraceId)
                .putParam("scene", "LIVE")
                .putParam("selectRechargeNotice", payParams.selectRechargeNotice)
                .putParam("extMap", payParams.extMap)
                .build()
        val body = param.requestBody
        return payService.recharge(body).compose(RxSchedulers.ioToMain())
    }

    /**
     * 账户余额
     */
    fun queryAccountBalance(scene: Int): Flowable<ResponseResult<AccountBalance>> {
        val payService: XxqPayService = ApiServiceManager.getInstance().obtainService(XxqPayService::class.java)
        val param: RequestParam =  RequestParam.paramBuilder()
                .putParam("scene", scene)
                .build()
        val body = param.requestBody
        return payService.queryAccountInfo(body).compose(RxSchedulers.ioToMain())
    }

}
