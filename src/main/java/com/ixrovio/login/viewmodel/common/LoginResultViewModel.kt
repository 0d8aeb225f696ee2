/*
 * Starts every login and registration request and funnels all of them into the same two LiveData
 * fields. Each method creates a fresh LoginResultBean tagged with its route constant and turns
 * null string arguments into empty strings where the API takes a non-null value. It then
 * subscribes a LoginResultSubscriber, which fills the bean and posts it to loginResultLiveData, or
 * signals loginFailLiveData when the request throws. The subscription goes through addDisposable
 * to the RxViewModel base. Since all routes share one LiveData, observers read the bean's from
 * field to tell which request answered.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.tools.LoginTools
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable

class LoginResultViewModel constructor(application: Application) : RxViewModel(application) {
    /**
     * These values are written into LoginResultBean.from. They are not consecutive, so compare
     * against the named constants rather than ranges.
     */
    companion object {
        /*
        一键登录
         */
        const val LOGIN_BY_SIM_GT = 0

        //一键绑定第三方
        const val LOGIN_BY_SIM_GT_BIND = 2

        //手机号+token登录且需要绑定
        const val LOGIN_BY_TOKEN_BIND = 11

        //微信登录
        const val LOGIN_BY_WECHAT = 20

        //QQ登录
        const val LOGIN_BY_QQ = 30

        //密码登录
        const val LOGIN_BYPASSWORD = 40

        //验证码登录
        const val LOGIN_BYPASSEC_CODE = 41

        //华为登录
        const val LOGIN_BY_HUAWEI = 10
    }

    /**
     * Receives one result bean, successful or not, for each request that gets a server response,
     * whatever its route.
     */
    val loginResultLiveData = MutableLiveData<LoginResultBean<LoginResponseModel>>()
    /**
     * Only ever set to false, by the subscriber, when a request throws instead of returning a
     * response.
     */
    val loginFailLiveData = MutableLiveData<Boolean>()


    fun loginByGtSim(tokenFromGy: String?, accessKey: String?, isCrossLogin: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tokenFromGy, accessKey, isCrossLogin), this, false, 11586, 0).isSupported) {
            return
        }
        AppMethodBeat.i(23697);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BY_SIM_GT)
        // A null token or access key is sent as an empty string rather than rejected.
        addDisposable(LoginApi.loginByOneClick(tokenFromGy ?: "", accessKey
                ?: "").subscribeWith(LoginResultSubscriber(loginResultBean, loginResultLiveData, loginFailLiveData)))
        AppMethodBeat.o(23697);
    }

    fun loginByGtSimBind(tokenFromGy: String?, accessKey: String?, unionTypeStr: String?, unionKey: String?, needBind: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tokenFromGy, accessKey, unionTypeStr, unionKey, needBind), this, false, 11586, 1).isSupported) {
            return
        }
        AppMethodBeat.i(23698);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BY_SIM_GT_BIND)
        // Each nullable string is sent as empty when null, and needBind goes unchanged to
        // loginByOneClickUnion.
        addDisposable(LoginApi.loginByOneClickUnion(tokenFromGy ?: "", accessKey
                ?: "", unionTypeStr ?: "", unionKey
                ?: "", needBind).subscribeWith(LoginResultSubscriber(loginResultBean,
                loginResultLiveData, loginFailLiveData)))
        AppMethodBeat.o(23698);
    }

    fun loginByHuawei(hwToken: String?) {
        if (PatchDispatcher.dispatch(arrayOf(hwToken), this, false, 11586, 2).isSupported) {
            return
        }
        AppMethodBeat.i(23699);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BY_HUAWEI)
        // Third-party routes preset the tag, type and token on the bean before the request, so
        // observers can see which provider and token were used even when the login fails. These
        // routes also turn network-error toasts off.
        loginResultBean.apply {
            thirdTag = "华为登录"
            thirdType = "5"
            thirdToken = hwToken
        }
        addDisposable(LoginApi.loginByIdToken(hwToken).subscribeWith(LoginResultSubscriber(loginResultBean,
                loginResultLiveData, loginFailLiveData, needToast = false)))
        AppMethodBeat.o(23699);
    }

    fun loginByWeChat(unionCode: String) {
        if (PatchDispatcher.dispatch(arrayOf(unionCode), this, false, 11586, 3).isSupported) {
            return
        }
        AppMethodBeat.i(23701);
        val loginResultBean: LoginResultBean<LoginResponseModel> = LoginResultBean(LOGIN_BY_WECHAT)
        loginResultBean.apply {
            thirdTag = "微信登录"
            thirdType = "1"
            thirdToken = unionCode
        }
        addDisposable(LoginApi.loginByUnionTypeOne(unionKey = unionCode).subscribeWith(LoginResultSubscriber(loginResultBean,
                loginResultLiveData, loginFailLiveData, needToast = false)))
        AppMethodBeat.o(23701);
    }

    fun loginByQQ(unionToken: String) {
        if (PatchDispatcher.dispatch(arrayOf(unionToken), this, false, 11586, 4).isSupported) {
            return
        }
        AppMethodBeat.i(23702);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BY_QQ)
        loginResultBean.apply {
            thirdTag = "QQ登录"
            thirdType = "2"
            thirdToken = unionToken
        }
        addDisposable(LoginApi.loginByUnionTypeTwo(unionToken).subscribeWith(LoginResultSubscriber(loginResultBean,
                loginResultLiveData, loginFailLiveData, needToast = false)))
        AppMethodBeat.o(23702);
    }

    fun openRegister(phoneByToken: String?, token: String?, type: String?, unionType: String, canAutoLink: Boolean, mobileEnc: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(phoneByToken, token, type, unionType, canAutoLink, mobileEnc), this, false, 11586, 5).isSupported) {
            return
        }
        AppMethodBeat.i(23704);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BY_TOKEN_BIND)
        // Registration reuses the login result path and is tagged LOGIN_BY_TOKEN_BIND, so its
        // outcome arrives on loginResultLiveData like a login. Only phoneByToken gets an
        // empty-string fallback; the other nullable values pass through as they are.
        addDisposable(LoginApi.registerByUnion(phoneByToken
                ?: "", token, type, unionType, canAutoLink, mobileEnc).subscribeWith(LoginResultSubscriber(loginResultBean,
                loginResultLiveData, loginFailLiveData)))
        AppMethodBeat.o(23704);
    }

    fun loginByPassword(nationCode: String?, mobile: String?, password: String?) {
        if (PatchDispatcher.dispatch(arrayOf(nationCode, mobile, password), this, false, 11586, 6).isSupported) {
            return
        }
        AppMethodBeat.i(23706);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BYPASSWORD)
        // The mobile number goes through LoginTools.removeSpaces before it is sent, so an input
        // typed as "123 456" arrives without its spaces. A null password becomes an empty string.
        addDisposable(LoginApi.loginByPassword(nationCode, LoginTools.removeSpaces(mobile), password
                ?: "").subscribeWith(LoginResultSubscriber(loginResultBean, loginResultLiveData, loginFailLiveData)))
        AppMethodBeat.o(23706);
    }

    fun loginBySeccode(nationCode: String?, mobile: String?, authToken: String?) {
        if (PatchDispatcher.dispatch(arrayOf(nationCode, mobile, authToken), this, false, 11586, 7).isSupported) {
            return
        }
        AppMethodBeat.i(23708);
        val loginResultBean = LoginResultBean<LoginResponseModel>(LOGIN_BYPASSEC_CODE)
        // authToken must not be null, because the !! throws NullPointerException here, before any
        // request starts or any disposable is registered.
        addDisposable(LoginApi.loginByAuthToken(nationCode, LoginTools.removeSpaces(mobile), authToken!!)
                .subscribeWith(LoginResultSubscriber(loginResultBean, loginResultLiveData, loginFailLiveData)))
        AppMethodBeat.o(23708);
    }

    /**
     * Returns its argument so the call can wrap the subscribeWith chain. A supported patch
     * dispatch returns the dispatcher's disposable and skips register.
     */
    fun addDisposable(disposable: Disposable): Disposable {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(disposable), this, false, 11586, 8)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Disposable
        }
        AppMethodBeat.i(23710);
        register(disposable)
        AppMethodBeat.o(23710);
        return disposable
    }
}
