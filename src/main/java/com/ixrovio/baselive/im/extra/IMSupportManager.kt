/*
 * Process-wide registry that passes each raw room message to every registered listener;
 * recordMessage is an alias of receive.
 */
package com.ixrovio.baselive.im.extra

import java.util.concurrent.CopyOnWriteArrayList

/**
 * IM 中间件：把每条直播间消息的 type 和 data 原样转发给已注册的监听（如 Doric 插件）
 */
class IMSupportManager private constructor() {

    /**
     * Copy-on-write, so listeners may add or remove themselves during dispatch without errors.
     */
    private val listeners = CopyOnWriteArrayList<IMSupportListener>()

    fun addListener(listener: IMSupportListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: IMSupportListener) {
        listeners.remove(listener)
    }

    fun receive(type: Int, data: String) {
        listeners.forEach {
            it.onReceive(type, data)
            // Each listener gets onReceive and then onMessage with the same arguments.
            it.onMessage(type, data)
        }
    }

    fun recordMessage(type: Int, data: String) = receive(type, data)

    companion object {
        private val INSTANCE by lazy { IMSupportManager() }

        @JvmStatic
        fun getInstance(): IMSupportManager = INSTANCE

        fun instance(): IMSupportManager = INSTANCE
    }
}
