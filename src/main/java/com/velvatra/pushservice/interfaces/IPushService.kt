/*
 * Push contract exposed as an ARouter IProvider: callers start or stop pushing and read the
 * registration id.
 */
package com.velvatra.pushservice.interfaces

import com.alibaba.android.arouter.facade.template.IProvider

interface IPushService : IProvider {
    /**
     * 获取RegistrationId
     */
    fun getRegistrationId(): String?

    /**
     * 请求链接开启推送功能
     */
    fun start()

    /**
     * 停止推送功能
     */
    fun stop()
}
