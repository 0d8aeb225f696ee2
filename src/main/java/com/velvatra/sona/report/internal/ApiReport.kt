/*
 * Reports a code and message to the server when the inherited filter accepts the code. The result
 * is only logged: success and failure each write one error-level line. An ApiException failure
 * logs its code and message, and any other error logs a generic line.
 */
package com.velvatra.sona.report.internal

import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.util.SonaLogger

internal class ApiReport internal constructor(codeFilter: ApiCodeFilter) : BizReport(codeFilter){

    fun report(code:Int,message:String) {
        // The null check is required because BizReport declares codeFilter as nullable.
        if(codeFilter != null && codeFilter.filter(code)){
            SonaApi.reportLog(code, message).subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun onSuccess(t: Boolean?) {
                    SonaLogger.logError("上报成功")
                }

                override fun handleError(e: Throwable?) {
                    if (e is ApiException) {
                        SonaLogger.logError("上报失败 " + e.code + " " + e.message)
                    } else {
                        SonaLogger.logError("服务器错误")
                    }
                }
            })
        }
    }

}
