/*
 * Gets either a result of type T through onSuccess or a ProtocolError through onError.
 */
package com.elralix.protocol.callback

/**
 * 协议 SDK 的结果回调
 */
interface ProtocolCallback<in T> {
    fun onSuccess(result: T)

    fun onError(error: ProtocolError)
}
