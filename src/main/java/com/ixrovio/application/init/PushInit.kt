/*
 * Looks up the push service by its ARouter path and starts it; a null application, or a route that
 * gives no IPushService, does nothing.
 */
package com.ixrovio.application.init

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.pushservice.interfaces.IPushService

/**
 * 推送初始化，由 IdleInit 在主线程空闲时调用：启动 ARouter 提供的默认推送服务（/onePush/service）
 */
class PushInit {

    fun init(application: Application?) {
        if (application == null) {
            return
        }
        val service = ARouter.getInstance().build("/onePush/service").navigation() as? IPushService
        service?.start()
    }
}
