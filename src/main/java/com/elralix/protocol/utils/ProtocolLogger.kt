/*
 * Wraps LogUtil and prefixes every tag with ProtocolSDK-, so all messages from the SDK share one
 * tag family.
 */
package com.elralix.protocol.utils

import com.velvatra.util.log.LogUtil

/**
 * 日志工具类
 */
object ProtocolLogger {
    /**
     * Callers reach the object as ProtocolLogger.instance.
     */
    @JvmField
    val instance: ProtocolLogger = this

    fun info(tag: String, message: String) {
        LogUtil.i("ProtocolSDK-$tag", message)
    }

    /**
     * The throwable goes to LogUtil only when it is present; otherwise the plain error call is
     * used.
     */
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable != null) {
            LogUtil.error("ProtocolSDK-$tag", message, throwable)
        } else {
            LogUtil.e("ProtocolSDK-$tag", message)
        }
    }

    fun debug(tag: String, message: String) {
        LogUtil.e("ProtocolSDK-$tag", message)
    }
}
