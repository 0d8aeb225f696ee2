/*
 * Turns a login response into LiveData updates, and each request outcome lands in one of three
 * places. A success saves the auth info through UserManager and posts the shared resultBean with
 * isSuccess true. A server-side failure posts the same bean with the error code, the message and
 * any returned data. A thrown error posts false to failLiveData instead. interceptResult lets code
 * 41309 skip the base class's default result handling.
 */
package com.ixrovio.login.viewmodel.common

import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ConvertUtils

class LoginResultSubscriber(val resultBean: LoginResultBean<LoginResponseModel>,
                            val responseLiveData: MutableLiveData<LoginResultBean<LoginResponseModel>>,
                            val failLiveData: MutableLiveData<Boolean>,
                            needToast: Boolean = true)
    : XxqResultSubscriber<LoginResponseModel>(netErrorToast = needToast) {
    override fun interceptResult(result: ResponseResult<*>?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(result), this, false, 11584, 2)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(23689)
        //41309 直接返回 true，不走默认处理
        if (result?.code?.toIntOrNull() == 41309) {
            // toIntOrNull yields null for a missing or non-numeric code, so those cases fall
            // through to super.interceptResult like any other code.
            AppMethodBeat.o(23689)
            return true
        }
        val resultAdd = super.interceptResult(result)
        AppMethodBeat.o(23689)
        return resultAdd
    }

    /**
     * Holds no dispatch check of its own and delegates to onLoginSuccess, which has one.
     */
    override fun onSuccesses(res: LoginResponseModel?) {
        AppMethodBeat.i(23687);
        onLoginSuccess(res)
        AppMethodBeat.o(23687);
    }

    fun onLoginSuccess(res: LoginResponseModel?) {
        if (PatchDispatcher.dispatch(arrayOf(res), this, false, 11584, 0).isSupported) {
            return
        }
        AppMethodBeat.i(23685);
        super.onSuccesses(res)
        // Auth info is saved only when the response is non-null, but the bean is marked successful
        // either way.
        res?.apply {
            UserManager.saveAuthInfo(AuthInfo(accessToken, mobileHide, null))
        }
        resultBean.apply {
            isSuccess = true
            result = res
        }
        responseLiveData.value = resultBean
        AppMethodBeat.o(23685);
    }

    override fun onFailure(result: ResponseResult<LoginResponseModel>?) {
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 11584, 1).isSupported) {
            return
        }
        AppMethodBeat.i(23688);
        super.onFailure(result)
        val errorCode = result?.code
        val errorMessage = result?.msg
        // errorCode is the string code converted by parseIntOrDefault with -1 as the fallback,
        // which matches the bean's initial value.
        resultBean.apply {
            isSuccess = false
            this.result = result?.data as LoginResponseModel?
            this.errorCode = ConvertUtils.parseIntOrDefault(errorCode, -1)
            this.errorMessage = errorMessage ?: ""
        }
        responseLiveData.value = resultBean
        AppMethodBeat.o(23688);
    }

    override fun onError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 11584, 3).isSupported) {
            return
        }
        AppMethodBeat.i(23691);
        super.onError(e)
        // Thrown errors never reach responseLiveData, so screens that watch only the login result
        // get no update for them.
        failLiveData.value = false
        AppMethodBeat.o(23691);
    }
}
