package com.velvatra.pay.listener

/**
 * 充值支付回调，用于收银台支付结果返回，触发下一步操作
 *
 */
interface PayCallBack {

    /**
     * 支付成功回调
     */
    fun onSuccess()

    /**
     * 支付失败回调
     *
     * @param errorCode 失败错误码
     * @param throwable 失败异常
     */
    fun onError(errorCode: Int, throwable: Throwable)
}
