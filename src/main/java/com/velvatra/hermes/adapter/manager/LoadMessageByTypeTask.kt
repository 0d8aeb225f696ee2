/*
 * Loads a session's stored messages of one message type from the local database only and passes
 * them, converted, to the listener.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.toHMMessageList
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener

/**
 * Description: 根据消息类型查询数据
 */
class LoadMessageByTypeTask(
    val manager: MessageManager,
    val sessionId: String,
    val msgType: Int,
    val loadMsgListener: ILoadMsgListener
) {
    suspend fun run() {
        AppMethodBeat.i(57625)
        //从本地查询
        val data =
            manager.messageControl.queryBySessionAndType(sessionId, msgType)
        // Success is always reported as true, even when the query returns nothing.
        loadMsgListener.onLoadMsgCallback(true, data.toHMMessageList())
        AppMethodBeat.o(57625)
    }
}
