/*
 * Looks up IPushService implementations by ARouter route path; the cast throws if navigation
 * returns anything else, including null.
 */
package com.velvatra.pushservice

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.pushservice.interfaces.IPushService

object PushService {

    /**
     *@param pushPath 请求路由的路径
     */
    @JvmStatic
    fun getServiceByPath(pushPath: String?): IPushService = ARouter.getInstance().build(pushPath).navigation() as IPushService

    @JvmStatic
    fun getDefaultService() = getServiceByPath("/onePush/service")
}
