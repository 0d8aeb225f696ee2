package com.velvatra.pushservice.interfaces

/**
 * 客户端处理通知的接口
 */
interface INotificationHandler {

    /**
     * 处理push scheme
     * @param pushScheme 通知中的scheme
     */
    fun handlePushScheme(pushScheme:String?)
}
