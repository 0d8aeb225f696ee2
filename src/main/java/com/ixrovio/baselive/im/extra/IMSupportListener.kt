package com.ixrovio.baselive.im.extra

/**
 * 接收直播间 IM 原始消息（type + data 明文）的监听
 */
interface IMSupportListener {

    fun onReceive(type: Int, data: String) {}

    fun onMessage(type: Int, data: String) {}
}
