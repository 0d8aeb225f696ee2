package com.velvatra.pushservice.repository.model

/**
 * 上报系统通知开关状态
 */
class PushSwitchRequest(val appId: Int, val deviceId: String?, val status: String?)
