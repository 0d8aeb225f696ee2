package com.ixrovio.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.ixrovio.userinfo.provider.LoginManager

/**
 * 路由带 needLogin=1 而未登录时中断跳转，LoginManager 清除会话并去登录页
 */
@Interceptor(priority = 0)
class LoginInterceptor : IInterceptor {

    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        val needLogin = postcard?.uri?.getQueryParameter("needLogin") ?: postcard?.extras?.getString("needLogin")
        if ("1" != needLogin) {
            callback?.onContinue(postcard)
            return
        }
        Handler(Looper.getMainLooper()).post {
            if (LoginManager.checkLogin(null)) {
                callback?.onContinue(postcard)
            } else {
                callback?.onInterrupt(null)
            }
        }
    }
}
