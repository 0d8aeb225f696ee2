package com.ixrovio.network

/**
 * 业务错误回调
 */
interface BusinessCallbackListener {

    /**
     * 业务错误回调
     * @param errorCode  错误码
     */
    fun onBusinessError(errorCode: String?)
}
