package com.elralix.protocol.callback

/**
 * 协议 SDK 的错误：错误码、描述与原始异常
 */
class ProtocolError(val code: Int, val message: String, val cause: Throwable? = null)
