/*
 * Holds a message and a channel number. execute passes both to the message manager's
 * deleteSingleMessage, and it does nothing when no connection adapter or message manager is
 * available.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage

internal class ResendMessage(
    private val message: IMessage,
    private val channel: Int,
) {
    fun execute() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(Unit), this, false, 15506, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73157)
        OperationHelper.connectionAdapter?.messageManager?.deleteSingleMessage(message, channel)
        AppMethodBeat.o(73157)
    }
}
