/*
 * Both fields are nullable, so absent values stay null rather than defaulting.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 轮询长连接通道接口返回的通道配置：发送通道类型与按主辅顺序排列的通道
 */
class SonaConnectionConfigInfo : Serializable {
    var imSendType: Int? = null
    var channels: MutableList<String>? = null
}
