/*
 * ARouter interceptor that asks H5ProcessConfig whether a route should be diverted. If so, the
 * original navigation is interrupted and the replacement route is opened; otherwise the postcard
 * continues unchanged.
 */
package com.velvatra.android.h5container.ipc

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

/**
 *拦截Web容器打开事件，执行特定进程逻辑
 * Web应用进程
 * 保活服务进程
 */
@Interceptor(priority = 88)
class H5WebProcessInterceptor : IInterceptor {

    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        val result = H5ProcessConfig.intercept(postcard)
        if (result.intercept) {
            // The original chain is stopped first, then the replacement route is launched.
            callback?.onInterrupt(Throwable("Web容器开启独立进程"))
            result.navigate()
        } else {
            callback?.onContinue(postcard)
        }
    }

}
