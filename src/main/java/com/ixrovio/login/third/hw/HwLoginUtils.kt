/*
 * Starts Huawei ID sign-in requesting an ID token and turns the activity result into success or
 * failure callbacks. The host activity must forward its onActivityResult arguments to
 * handleAuthResult, which only acts on request code 1761, the code startLogin launches with.
 * ApiException failures get a user-facing message from getErrorMap, or a default text for codes
 * the map lacks.
 */
package com.ixrovio.login.third.hw

import android.app.Activity
import android.content.Intent
import android.util.ArrayMap

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.feature.service.AuthService
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.velvatra.util.log.LogUtil

/**
 * 华为登录
 */
object HwLoginUtils {
    fun startLogin(activity: Activity) {
        LogUtil.i("HwLoginUtils gotoLogin")
        val authParams =
            HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken()
                .createParams()
        val mHuaweiIdAuthService: AuthService = HuaweiIdAuthManager.getService(activity, authParams)
        // Changing 1761 here requires the same change in the check in handleAuthResult, or every
        // result is ignored.
        activity.startActivityForResult(mHuaweiIdAuthService.signInIntent, 1761)
    }

    fun handleAuthResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        success: ((token: String) -> Unit)?,
        failed: ((code: Int, msg: String) -> Unit)?
    ) {
        if (requestCode != 1761) return
        // A null parsed task ends the call with neither callback invoked.
        val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data) ?: return
        if (authHuaweiIdTask.isSuccessful) {
            val authHuaweiId = authHuaweiIdTask.result
            val token: String? = authHuaweiId?.idToken
            LogUtil.i("HwLoginUtils idToken: " + token?.length)
            // A missing ID token still reports success, with an empty string.
            success?.invoke(token ?: "")
        } else {
            if (authHuaweiIdTask.exception is ApiException) {
                val apiException = authHuaweiIdTask.exception as ApiException
                val statusCode = apiException.statusCode
                val msg = getErrorMessage(statusCode)
                LogUtil.d("HwLoginUtils sign in failed : $statusCode, $msg")
                failed?.invoke(statusCode, msg)
            } else {
                LogUtil.d("HwLoginUtils sign in unSuccess")
                // Without an ApiException the request code, always 1761 at this point, is reported
                // as the failure code.
                failed?.invoke(requestCode, "账号校验失败")
            }
        }
    }

    fun getErrorMessage(statusCode: Int): String {
        val errorMap = getErrorMap()
        // Example: 907135700 maps to the network message, while an unmapped code such as 123 gets
        // the default text.
        val errorMsg = errorMap[statusCode] ?: "登录失败，请使用手机号方式登录"
        return errorMsg
    }

    fun getErrorMap(): ArrayMap<Int, String> {
        val map = ArrayMap<Int, String>(20)
        map[907135000] = "登录异常，请使用手机号方式登录"
        map[907135001] = "登录异常，请使用手机号方式登录"
        map[907135005] = "登录异常，请使用手机号方式登录"
        map[907135006] = "登录异常，请使用手机号方式登录"
        map[907135700] = "登录失败，请检查网络"
        map[907135701] = "登录失败，请检查网络"
        map[907135702] = "登录失败，请检查网络"
        map[907135703] = "登录异常，请使用手机号方式登录"
        map[907135003] = "登录失败，请检查网络"
        map[907135004] = "登录失败，请检查网络"
        map[907135704] = "登录失败，请检查网络"
        map[6002] = "登录异常，请使用手机号方式登录"
        map[6003] = "登录异常，请使用手机号方式登录"
        map[6004] = "登录异常，请使用手机号方式登录"
        map[6005] = "登录异常，请使用手机号方式登录"
        map[6006] = "登录异常，请使用手机号方式登录"
        //该状态码不提示
        map[2012] = ""
        return map
    }
}
