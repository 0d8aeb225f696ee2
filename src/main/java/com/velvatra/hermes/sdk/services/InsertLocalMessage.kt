/*
 * Holds a message and an optional time, and execute hands both to the message manager's
 * saveMessage; nothing happens when the connection adapter or its message manager is null.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage

internal class InsertLocalMessage(
    private val message: IMessage,
    private val time: Long?,
) {
    fun execute() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(Unit), this, false, 15503, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73146)
        OperationHelper.connectionAdapter?.messageManager?.saveMessage(message, time)
        AppMethodBeat.o(73146)
    }
}
