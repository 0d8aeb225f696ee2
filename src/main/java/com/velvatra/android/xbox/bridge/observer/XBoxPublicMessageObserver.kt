/*
 * Observer for broadcast public messages, each carrying an integer type and a message string.
 */
package com.velvatra.android.xbox.bridge.observer

/**
 * 功能描述:allmic广播数据变化接口
 */
interface XBoxPublicMessageObserver : XBoxObserver {

    fun onPublicMessage(type: Int, message: String)

}
