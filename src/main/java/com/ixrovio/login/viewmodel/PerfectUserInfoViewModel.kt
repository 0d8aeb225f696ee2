/*
 * Each public method starts a LoginApi request, registers its subscription through addDisposable
 * and writes the outcome to one LiveData. Success and error both produce a value, so observers
 * always get an answer. The nickname check yields true or false, the recommended nickname falls
 * back to an empty string, and the recommended user info falls back to null.
 */
package com.ixrovio.login.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import io.reactivex.disposables.Disposable

class PerfectUserInfoViewModel(application: Application) : RxViewModel(application) {

    /**
     * 服务器推荐的昵称
     */
     val recommendedNickname = MutableLiveData<String>()
    
    /**
     * 昵称检查完毕后，结果
     */
     val nicknameCheckResult = MutableLiveData<Boolean>()
    
    /**
     * 服务器推荐的用户信息
     */
     val recommendUserInfo = MutableLiveData<RecommendUserInfo?>()
    
    /**
     * Returns the same disposable it registered, so a subscribeWith result can be wrapped inline.
     */
    fun addDisposable(disposable: Disposable): Disposable {
        register(disposable)
        return disposable
    }
    
    /**
     * 检查昵称是否可用
     */
     fun checkNickname(nickname: String?) {
        // A null or empty nickname is answered with false without a request, which also keeps the
        // later non-null assertion from failing.
        if (TextUtils.isEmpty(nickname)){
            nicknameCheckResult.value = false
            return
        }
        addDisposable(LoginApi.checkNickname(nickname!!).subscribeWith(object : XxqResultSubscriber<String>(needHandleExt = true) {
    
            override fun onSuccesses(data: String?) {
                super.onSuccesses(data)
                // Only a successful response marks the nickname as available.
                nicknameCheckResult.value = true
            }
    
            override fun reportError(reason: String) {
                super.reportError(reason)
                nicknameCheckResult.value = false
            }
        }))
    }
    
    /**
     * 加载服务器推荐的昵称
     */
     fun loadRecommendedNickname(gender: String?) {
        addDisposable(LoginApi.queryGenderInfo(gender).subscribeWith(object : XxqResultSubscriber<String>() {
    
            override fun onSuccesses(data: String?) {
                super.onSuccesses(data)
                // A null response body is published as an empty string.
                recommendedNickname.value = data ?: ""
            }
    
            override fun reportError(reason: String) {
                super.reportError(reason)
                recommendedNickname.value = ""
            }
        }))
    }
    
    /**
     * 加载服务器推荐的用户信息
     */
     fun loadRecommendUserInfo(gender: String?) {
        addDisposable(LoginApi.getRecommendUsers(gender).subscribeWith(object : XxqResultSubscriber<RecommendUserInfo>() {
    
            override fun onSuccesses(userInfo: RecommendUserInfo?) {
                super.onSuccesses(userInfo)
                recommendUserInfo.value = userInfo
            }
    
            override fun reportError(reason: String) {
                super.reportError(reason)
                // Publishing null on error means observers see the same value as an empty
                // response.
                recommendUserInfo.value = null
            }
        }))
    }

}
