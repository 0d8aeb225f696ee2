package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 服务端分配的消息客户端 id 与服务器时间
 */
data class IMClientId(val imClientId: String? = null, val serverTime: String? = null) : Serializable
