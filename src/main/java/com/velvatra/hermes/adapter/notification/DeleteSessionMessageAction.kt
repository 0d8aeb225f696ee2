/*
 * Handles a delete notification from the server. onData passes the parsed DeleteSessionMessageBean
 * to performAction, which on a coroutine does one of two things, chosen by dtype: it deletes the
 * whole local session, or it deletes a JSON list of message ids inside that session. Parse or
 * delete failures in the message branch are logged rather than rethrown.
 */
package com.velvatra.hermes.adapter.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.adapter.interfaces.listener.MsgDeleteListenerProxy
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The action is registered under the key "1150" and uses DeleteSessionMessageBean as its payload
 * type.
 */
class DeleteSessionMessageAction : NotificationAction<DeleteSessionMessageBean>("1150") {
    /**
     * dtype "sessionId" deletes the session and dtype "msg" deletes messages; any other dtype does
     * nothing.
     */
    private val sessionIdKey = "sessionId"
    private val msgTypeKey = "msg"
    override fun getDataClass(): Class<DeleteSessionMessageBean> {
        return DeleteSessionMessageBean::class.java
    }

    override fun onData(data: DeleteSessionMessageBean) {
        AppMethodBeat.i(58793)
        val beanData = data as DeleteSessionMessageBean
        performAction(beanData)
        AppMethodBeat.o(58793)
    }

    fun performAction(data: DeleteSessionMessageBean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data),
            this,
            false, 15155, 0
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(58792)
        val sessionId: String = data.sessionId
        // An empty sessionId stops here, and the trace exit is called first so the i/o calls stay
        // paired.
        if (sessionId.isNullOrEmpty()) {
            AppMethodBeat.o(58792)
            return
        }
        // Deletion runs on a new CoroutinePool scope, so performAction returns, and the trace exit
        // below runs, before the deletion finishes.
        CoroutinePool.newScope().launch {
            val dtype: String = data.dtype
            val msgIds: String? = data.msgIds
            if (sessionId.isNullOrEmpty()) {
                return@launch
            }

            // 删除某个会话
            if (dtype == sessionIdKey) {
                OperationHelper.connectionAdapter?.sessionManager?.deleteLocalSession(listOf(sessionId))
            } else if (dtype == msgTypeKey) {
                // 删除单会话多条消息
                try {
                    // msgIds must be a JSON array string such as ["a","b"]; malformed input
                    // throws, and the catch below handles it.
                    val msgIdArray = JSONArray(msgIds)
                    val resultMsgIds =
                        ArrayList<String>(msgIdArray.length())
                    for (index in 0 until msgIdArray.length()) {
                        resultMsgIds.add(msgIdArray.getString(index))
                    }
                    val deleteMessageIds: Array<String> =
                        resultMsgIds.toTypedArray()

                    // An empty id list returns without calling deleteLocalMessage.
                    if (deleteMessageIds.isEmpty()) return@launch

                    // If connectionAdapter or messageManager is null, the safe calls skip the
                    // delete silently.
                    OperationHelper.connectionAdapter?.messageManager?.deleteLocalMessage(
                        sessionId, deleteMessageIds,
                        deleteListener = MsgDeleteListenerProxy(object : IMsgDeleteListener {
                            override fun onMsgDeleteCallback(
                                isSuccess: Boolean,
                                msgIds: Array<String>,
                                errCode: String?
                            ) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, msgIds, errCode),
                                        this,
                                        false, 15153, 0
                                    ).isSupported
                                ) {
                                    return
                                }
                                AppMethodBeat.i(58784)
                                AppMethodBeat.o(58784)
                            }
                        }, null)
                    )
                } catch (e: Exception) {
                    // The exception is only logged, so the coroutine ends normally.
                    HLogUtil.info(
                        "DeleteMessageAction",
                        "DeleteMessageAction:$e"
                    )
                }
            }
        }
        AppMethodBeat.o(58792)
    }
}
