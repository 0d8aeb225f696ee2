package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Filters messages coming up from the tunnel and passes only signalling commands on to the owning
 * transport's listener. Before the first message arrives, transport.listener must already be set,
 * because reading an unset lateinit property throws.
 */
class ConnectMessageListener(private val transport: MercuryTransport) : Lambda<Unit>(1), Function1<MercuryMessage, Unit> {

    override fun invoke(message: MercuryMessage) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 17356, 0)
        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(48779);
        // Only the SERVER_SIGNAL_SEND, JOIN and LEAVE commands are forwarded; every other command
        // is dropped here without any notice.
        if (message.command == CommandEnum.SERVER_SIGNAL_SEND.command ||
                message.command == CommandEnum.SERVER_SIGNAL_JOIN.command ||
                message.command == CommandEnum.SERVER_SIGNAL_LEAVE.command) {
            transport.listener.onMessage(message)
        }
        AppMethodBeat.o(48779);
    }
}
