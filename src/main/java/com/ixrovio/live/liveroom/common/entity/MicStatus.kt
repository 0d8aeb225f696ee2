/*
 * Mic state pair for queueing and linking; toString can be answered by PatchDispatcher, and
 * otherwise it builds the usual data-class text inside a paired i/o trace.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @param [inQueue] 是否正在排麦
 * @param [online] 是否正在连麦
 */
data class MicStatus(var inQueue: Boolean, var online: Boolean) {
    override fun toString(): String {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            4461,
            1
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(57723)
        return "MicStatus(inQueue=$inQueue, online=$online)".also {
            AppMethodBeat.o(57723)
        }
    }

    /**
     * True if either flag holds; only inQueue=false with online=false gives false.
     */
    fun isActive(): Boolean {
        return inQueue || online
    }
}
