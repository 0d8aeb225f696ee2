/*
 * Holds the current user's profile and a "cleared" signal in LiveData, loaded and changed through
 * Rx network calls whose disposables are registered with the RxViewModel so they end with it.
 * fetchUserInfo routes both its success and its reported errors into updateUserInfo, which either
 * publishes the user or wipes the saved auth info and posts false. createUser submits profile
 * fields and, on success, reloads the user and fires acceptAgreement. refreshToken writes a new
 * access token into the stored auth info.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.RefreshToken
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import io.reactivex.disposables.Disposable

/**
 * @Description: 用户信息的ViewModel
 */
class UserInfoViewModel(application: Application) : RxViewModel(application) {

    /**
     * 用户信息
     */
    val userInfoLive = MutableLiveData<UserInfo>()

    /**
     * 用户清除
     */
    val userClearedLive = MutableLiveData<Boolean>()


    /**
     * 更新用户信息
     */
    private fun updateUserInfo(data: UserInfo?) {
        AppMethodBeat.i(23729);
        // A null body is handled like a failed request, because reportError also calls this method
        // with null.
        if (null != data) {
            userInfoLive.value = data
        } else {
            // Saved auth info is cleared before observers are told, and the flag posted is false,
            // so observers must react to the event rather than to its value.
            UserManager.saveAuthInfo(null)
            userClearedLive.value = false
        }
        AppMethodBeat.o(23729);
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo() {
        AppMethodBeat.i(23728);
        val disposable = UserApi.fetchUserInfo()
                .subscribeWith(object : XxqResultSubscriber<UserInfo>(showLoading = true) {
                    override fun onSuccesses(userInfo: UserInfo?) {
                        AppMethodBeat.i(23716);
                        super.onSuccesses(userInfo)
                        updateUserInfo(userInfo)
                        AppMethodBeat.o(23716);
                    }

                    // Any reported error sends null into updateUserInfo, so a failed profile load
                    // clears the stored auth info.
                    override fun reportError(reason: String) {
                        AppMethodBeat.i(23720);
                        super.reportError(reason)
                        updateUserInfo(null)
                        AppMethodBeat.o(23720);
                    }
                })
        registerDisposable(disposable)
        AppMethodBeat.o(23728);
    }

    /**
     * 提交个人信息
     */
    fun createUser(
            avatar: String?,
            nickname: String?,
            birthday: String?,
            sex: String?
    ) {
        AppMethodBeat.i(23727);
        // Null arguments are sent as empty strings, so the API never receives null for these four
        // fields.
        val disposable = LoginApi.updateUserInfo(
                avatar ?: "",
                nickname ?: "",
                birthday ?: "",
                sex ?: ""
        ).subscribeWith(object : XxqResultSubscriber<LoginResponseModel>(showLoading = true) {
            override fun onSuccesses(o: LoginResponseModel?) {
                AppMethodBeat.i(23724);
                super.onSuccesses(o)
                // The reload and acceptAgreement start independently, and nothing orders when they
                // complete.
                fetchUserInfo()
                acceptAgreement()
                AppMethodBeat.o(23724);
            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(23726);
                super.reportError(reason)
                // Unlike the fetchUserInfo failure path, this posts false but leaves the saved
                // auth info untouched.
                userClearedLive.value = false
                AppMethodBeat.o(23726);
            }
        })
        registerDisposable(disposable)
        AppMethodBeat.o(23727);
    }


    /**
     * Returns the same disposable it was given, so a call can be wrapped inline.
     */
    fun registerDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(23733);
        //disposable保存到ViewModel中
        register(disposable)
        AppMethodBeat.o(23733);
        return disposable
    }

    private fun acceptAgreement() {
        AppMethodBeat.i(23730);
        // The subscriber overrides nothing and the result is never read, so only the default
        // XxqResultSubscriber handling runs.
        val disposable = LoginApi.checkVersion(-1)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                })
        registerDisposable(disposable)
        AppMethodBeat.o(23730);
    }

    fun refreshToken() {
        AppMethodBeat.i(23732);
        val refreshTokenDisposable = LoginApi.refreshToken()
                .subscribeWith(object : ResultSubscriber<RefreshToken>() {
                    override fun onSuccesses(t: RefreshToken?) {
                        AppMethodBeat.i(23722);
                        super.onSuccesses(t)
                        // Only an explicit replace == false skips the update; a null replace
                        // counts as yes. Example: replace = null and accessToken = "abc" store
                        // "abc" as the token.
                        if (t != null && t.replace != false) {
                            if (!t.accessToken.isNullOrEmpty()) {
                                val authInfo = GeneralPreference.getInstance().getAuthInfo()
                                // With no stored auth info, the ?. skips the assignment and null
                                // is passed on to setAuthInfo.
                                authInfo?.token = t.accessToken
                                GeneralPreference.getInstance().setAuthInfo(authInfo)
                            }
                        }
                        AppMethodBeat.o(23722);
                    }
                })
        // Calls register directly, which has the same effect as registerDisposable here.
        register(refreshTokenDisposable)
        AppMethodBeat.o(23732);
    }
}
