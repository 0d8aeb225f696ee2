/*
 * Keeps one process-wide set of BusinessCallbackListener objects. registerCallback adds the
 * listener when register is true and removes it otherwise, and adding the same listener twice
 * keeps a single entry.
 */
package com.ixrovio.network

/**
 * 配置业务相关回调监听
 */
object BusinessCallBackManager {

    val callbackListeners = hashSetOf<BusinessCallbackListener>()

    fun registerCallback(businessCallback: BusinessCallbackListener, register: Boolean) {
        if (register) {
            callbackListeners.add(businessCallback)
        } else {
            callbackListeners.remove(businessCallback)
        }
    }
}
