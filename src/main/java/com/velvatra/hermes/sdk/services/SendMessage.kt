/*
 * Holds a message, a channel and a request callback, and execute hands all three to the message
 * manager's sendMessage, so any result reaches uiCallBack through that manager. This class never
 * calls uiCallBack itself, so a null adapter or manager means no callback at all.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

internal class SendMessage(
    private val message: IMessage,
    private val channel: Int,
    private val uiCallBack: RequestCallback<Void>,
) {
    fun execute() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(Unit), this, false, 15507, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73164)
        OperationHelper.connectionAdapter?.messageManager?.sendMessage(message, channel, uiCallBack)
        AppMethodBeat.o(73164)
    }
}
