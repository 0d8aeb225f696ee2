/*
 * Carries one API error's code, message, optional string extras and a flag saying whether a toast
 * may be shown; ConductApiException reads all four.
 */
package com.ixrovio.network

/**
 * @description:接口错误信息
 */
class ApiExceptionInfo {

    val needToast: Boolean//业务是否需要拦截toast
    val extras: MutableMap<String, String?>?
    val code: Int
    val message: String?


    constructor(needToast: Boolean = true, extras: MutableMap<String, String?>?, code: Int = 0, message: String?) {
        this.needToast = needToast
        this.extras = extras
        this.code = code
        this.message = message
    }

}
