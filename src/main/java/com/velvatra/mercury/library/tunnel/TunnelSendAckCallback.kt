/*
 * A single shared callback that accepts a send acknowledgement's Boolean result and discards it.
 */
package com.velvatra.mercury.library.tunnel

import com.bx.soraka.trace.core.AppMethodBeat

internal object TunnelSendAckCallback : Function1<Boolean, Unit> {

    init {
        AppMethodBeat.i(49642);
        AppMethodBeat.o(49642);
    }

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Boolean) {
        // 忽略发送结果
    }

}
