/*
 * Forwards load results to callback unchanged. Unlike the delete and transfer listeners, the
 * message list and error code stay nullable, so the receiver must handle a null list itself.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.imservice.IMessage

internal class QueryAllMessageByTypeListener : ILoadMsgListener {

    /**
     * Must be set before onLoadMsgCallback runs, or the lateinit read throws.
     */
    lateinit var callback: Function3<Boolean, List<IMessage>?, String?, Unit>

    override fun onLoadMsgCallback(isSuccess: Boolean, messageList: MutableList<out IMessage>?, errCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, messageList, errCode), this, false, 15505, 0).isSupported) {
            return
        }
        AppMethodBeat.i(73154)
        callback.invoke(isSuccess, messageList, errCode)
        AppMethodBeat.o(73154)
    }
}
