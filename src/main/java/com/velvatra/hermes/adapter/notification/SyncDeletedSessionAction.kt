/*
 * Handles the multi-device sync of a session deletion: onData passes the bean to
 * syncDeletedSessions, which launches a coroutine that deletes the session's messages sent before
 * delSessionTime. It also removes the local session when that session's newest stored message is
 * older than that time; onData returns before this work runs.
 */
package com.velvatra.hermes.adapter.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.adapter.interfaces.listener.MsgDeleteListenerProxy
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import kotlinx.coroutines.launch

/**
 * 会话删除多端同步
 */
class SyncDeletedSessionAction : NotificationAction<SyncDeletedSessionBean>("1151") {

    override fun onData(data: SyncDeletedSessionBean) {
        AppMethodBeat.i(58885);
         syncDeletedSessions(data as SyncDeletedSessionBean)
        AppMethodBeat.o(58885);
    }

    override fun getDataClass(): Class<SyncDeletedSessionBean> {
        return SyncDeletedSessionBean::class.java
    }

    /**
     * 同步删除会话
     */
    fun syncDeletedSessions(bean: SyncDeletedSessionBean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 15166, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58883);
        // An empty session id ends the call before any database or coroutine work.
        if (bean.sessionId.isEmpty()) {
            AppMethodBeat.o(58883);
            return
        }
        // The new scope means the caller never waits, and the closing AppMethodBeat.o below runs
        // before this block finishes.
        CoroutinePool.newScope().launch {
            AppMethodBeat.i(58877);
            val deletedSessionIds = mutableListOf<String>()
            val sessionId = bean.sessionId
            val lastMessage = HDBHelper.getMessageControl().queryLastMessage(sessionId)
            val lastMsgTime = lastMessage?.sendTime ?: 0L
            // A session with no messages counts as time 0; e.g. last message at 1000 with
            // delSessionTime 1500 is marked for removal, while a message at 2000 keeps it.
            if (lastMsgTime < bean.delSessionTime) {
                deletedSessionIds.add(sessionId)
            }
            HLogUtil.info(TAG, "会话删除多端同步,sessionId: $sessionId, sessionLastMsgTime: $lastMessage")
            // Message deletion is requested whatever the comparison gave; it is skipped if
            // connectionAdapter or messageManager is null.
            OperationHelper.connectionAdapter?.messageManager?.deleteMessageBySessionIdBeforeTime(
                    sessionId,
                    bean.delSessionTime,
                    false,
                    MsgDeleteListenerProxy(object : IMsgDeleteListener {
                        override fun onMsgDeleteCallback(isSuccess: Boolean, msgIds: Array<String>, errCode: String?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, msgIds, errCode), this, false, 15164, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(58871);
                            AppMethodBeat.o(58871);
                        }
                    }, null)
            )
            // The list holds at most this one session, so the loop runs zero or one time.
            for (id in deletedSessionIds) {
                HLogUtil.info(TAG, "会话删除多端同步 开始删除本地会话，sessionId: $id")
                OperationHelper.connectionAdapter?.sessionManager?.deleteLocalSession(
                        listOf(sessionId)
                )
            }
            AppMethodBeat.o(58877);
        }
        AppMethodBeat.o(58883);
    }
}
