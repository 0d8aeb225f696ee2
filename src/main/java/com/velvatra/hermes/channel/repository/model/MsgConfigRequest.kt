package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 获取消息配置
 */
data class MsgConfigRequest(
    val top: Int = 0
) : Serializable
