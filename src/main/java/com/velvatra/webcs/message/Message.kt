package com.velvatra.webcs.message

import java.io.Serializable

/**
 * 客服消息基类：消息 id 与类型（1 文本，2 图片，3 视频）
 */
open class Message(val messageId: String, val type: Int) : Serializable
