/*
 * Wraps the GY one-click login SDK in callback-based steps: init sets up the SDK, preLogin fetches
 * a pre-login result, and login requests a token. Each step calls the GYManager singleton and
 * turns its GYResponse into plain values or a PreLoginResult for the caller. The SDK keeps the
 * state between calls; isPreLoginValid only asks it whether the stored pre-login result can still
 * be used. Operator codes are normalized to CM, CU or CT.
 */
package com.ixrovio.login.tools

import android.content.Context
import com.alibaba.fastjson.JSON
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyConfig
import com.ixrovio.login.utils.LoginUtil
import com.velvatra.environment.EnvironmentService

object OneLoginManager {

    /**
     * 初始化一键登录
     */
    fun init(context: Context, callback: (
            success: Int,
            uid: String?,
            code: String?,
            message: String?
    ) -> Unit
    ) {
        val gyManager = GYManager.getInstance()

        val envService = EnvironmentService.getInstance()

        // Debug mode follows the environment service, so it is on only in the test environment.
        gyManager.setDebug(envService.isTestEnvironment)
        val version = GYManager.getInstance().version

        LoginUtil.logMessage("一键登录 init, version: $version")
        // preInit runs before init with the same context, and init reports its outcome
        // asynchronously through the GyCallBack below.
        GYManager.getInstance().preInit(context)
        GYManager.getInstance().init(GyConfig.with(context).callBack(object : GyCallBack {
            override fun onSuccess(p0: GYResponse?) {
                // Status 1 means success and carries only the gyuid, while code and message stay
                // null.
                callback.invoke(1, p0?.gyuid, null, null)
            }

            override fun onFailed(p0: GYResponse?) {
                // Status 2 means failure. The numeric code is turned into a string, and every
                // field is null when the response itself is null.
                callback.invoke(2, p0?.gyuid, p0?.code?.toString(), p0?.msg)
            }
        }).build())
    }

    /**
     * [preLoginTimeOut] 期望的预登录超时时间
     */
    fun preLogin(preLoginTimeOut: Int, callback: (success: Boolean, response: PreLoginResult) -> Unit) {

        LoginUtil.logMessage("一键登录 preLogin, start $preLoginTimeOut")

        // The caller's timeout is passed straight to the SDK. Both outcomes go through
        // notifyResult, so the caller always receives a PreLoginResult.
        GYManager.getInstance().ePreLogin(preLoginTimeOut, object : GyCallBack {
            override fun onSuccess(gyResponse: GYResponse) {
                LoginUtil.logMessage("一键登录 preLogin, onSuccess: ($gyResponse)")
                notifyResult(true, gyResponse)
            }

            override fun onFailed(gyResponse: GYResponse) {
                LoginUtil.logMessage(
                    "一键登录 preLogin, onFailed: (${gyResponse.code}, ${gyResponse.msg})"
                )
                notifyResult(false, gyResponse)
            }

            private fun notifyResult(success: Boolean, gyResponse: GYResponse) {
                val response = gyResponse.msg
                val code = gyResponse.code.toString()
                val operator = gyResponse.operator.toOperatorName()
                // msg is parsed as JSON to read its number field. A parse exception, a null result
                // or a missing key all end as an empty securityNum, so the callback still runs.
                val number = try {
                    JSON.parseObject(response)
                } catch (e: Exception) {
                    null
                }?.getString("number")

                callback.invoke(
                    success, PreLoginResult(code, response, operator, number ?: "", gyResponse.gyuid)
                )
            }
        })
    }

    /**
     * 登录成功的情况会获取到 token
     */
    fun login(callback: (success: Boolean, code: String?, token: String?, gyuid: String?) -> Unit) {

        LoginUtil.logMessage("一键登录 login start")

        // Login passes a fixed timeout of 5000 and null as the second argument. On success, the
        // token is read from msg at data.token.
        GYManager.getInstance().login(5000, null, object : GyCallBack {
            override fun onSuccess(p0: GYResponse) {
                val gyuid = p0.gyuid

                LoginUtil.logMessage("一键登录 login onSuccess, response: $p0")

                // If msg has no data object or no token, success is still reported, with a null
                // token. Only a thrown parse exception turns the call into a failure.
                try {
                    val response = JSON.parseObject(p0.msg)
                    val data = response?.getJSONObject("data")
                    val token = data?.getString("token")

                    callback.invoke(true, p0.code.toString(), token, gyuid)
                } catch (e: Exception) {
                    callback.invoke(false, p0.code.toString(), null, p0.msg)
                }
            }

            override fun onFailed(p0: GYResponse) {
                LoginUtil.logMessage("一键登录 login onSuccess, code: ${p0.code}, msg: ${p0.msg}")
                callback.invoke(false, p0.code.toString(), null, p0.msg)
            }
        })
    }

    /**
     * The answer comes from the SDK, and this object keeps no pre-login state of its own.
     */
    fun isPreLoginValid(): Boolean {
        return GYManager.getInstance().isPreLoginResultValid
    }

    /**
     * Carries the values built in notifyResult: the code as a string, the raw msg as content, the
     * normalized operator, the parsed number as securityNum, and the gyuid.
     */
    class PreLoginResult(
        val code: String?,
        val content: String?,
        val operator: String?,
        val securityNum: String?,
        val gyUid: String?
    ) {
        /**
         * Compares all five fields with null-aware equality, matching the fields used by hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreLoginResult) return false

            if (code != other.code) return false
            if (content != other.content) return false
            if (operator != other.operator) return false
            if (securityNum != other.securityNum) return false
            if (gyUid != other.gyUid) return false

            return true
        }

        /**
         * Folds the five fields in declaration order with multiplier 31, counting each null as 0.
         * For example, a result whose fields are all null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = code?.hashCode() ?: 0
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + (operator?.hashCode() ?: 0)
            result = 31 * result + (securityNum?.hashCode() ?: 0)
            result = 31 * result + (gyUid?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PreLoginResult(code=$code, content=$content, operator=$operator, securityNum=$securityNum, gyUid=$gyUid)"
        }
    }

    // 运营商编号或简称统一转换为 CM / CU / CT
    private fun String?.toOperatorName() = when (this) {
        "1" -> "CM"
        "2" -> "CU"
        "3" -> "CT"
        "CM", "CT", "CU" -> this
        else -> ""
    }
}
