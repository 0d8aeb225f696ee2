/*
 * Routes IM auto-login requests to IMUtil.retryLoginIM. Both autoLogin overloads share it, the
 * no-argument one passing a null callback, and init does nothing.
 */
package com.ixrovio.im

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvatra.imservice.AutoLoginService
import com.velvatra.imservice.login.LoginCallBack

/**
 * IM 自动登录：用当前账号重新登录 IM（IMAccountManager 与聊天室掉线重连时调用）
 */
@Route(path = "/autoLoginXXQ/service")
class AutoLoginServiceImpl : AutoLoginService {

    override fun init(context: Context?) {
    }

    override fun autoLogin() {
        IMUtil.retryLoginIM(null)
    }

    override fun autoLogin(loginCallBack: LoginCallBack?) {
        IMUtil.retryLoginIM(loginCallBack)
    }
}
