/*
 * Models a call's outcome as one of three cases: success with possibly null data, a business error
 * with code and message, or a thrown exception.
 */
package com.ixrovio.network

sealed class KResponseResult<out T> {

    /**
     * 正常
     */
    data class Success<out T>(val data: T? = null) : KResponseResult<T>()

    /**
     * 业务错误
     */
    data class BizError(val code: String? = "", val msg: String? = "", val ext: Map<String, String>? = null)
        : KResponseResult<Nothing>()

    /**
     * 异常
     */
    data class UnknownError(val throwable: Throwable) : KResponseResult<Nothing>()
}
