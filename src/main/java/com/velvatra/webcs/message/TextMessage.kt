package com.velvatra.webcs.message

/**
 * 文本消息
 */
open class TextMessage(messageId: String, val text: String) : Message(messageId, 1)
