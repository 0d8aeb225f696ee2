/*
 * Receives the result of a network message sync for one session and forwards it to the load
 * listener. When the sync reports the end of history, the first returned message is marked as the
 * oldest, and the endMsgId record is also marked in the database on a separate coroutine. Only
 * when anchorTime is 0 are the session summary and the stored messages updated from the synced
 * list.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.toHMMessageList
import com.velvatra.hermes.adapter.utils.deleteMessage
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.entity.HMessageEntity
import kotlinx.coroutines.launch

/**
 * Description: 消息同步监听
 */
class LoadMessageFromNetListener(
    val manager: MessageManager,
    val endMsgId: String?,
    val sessionId: String,
    val anchorTime: Long,
    val loadMsgListener: ILoadMsgListener
) : MsgSyncListener {

    override fun onMessagesSynced(isSyncSuccess: Boolean, msgList: List<HMessageEntity>?, isEnd: Boolean) {
        AppMethodBeat.i(57638)
        if (isEnd) {
            // msgList 历史记录的第一条数据，标记为第一条，上拉不再刷新
            msgList?.firstOrNull()?.isFirstMsg = isEnd
            if (endMsgId != null) {
                //标记更新到数据库中
                CoroutinePool.newScope().launch {
                    AppMethodBeat.i(57631)
                    manager.messageControl.updateFirstMsgFlag(sessionId, endMsgId, true)
                    AppMethodBeat.o(57631)
                }
            }
        }
        if (!msgList.isNullOrEmpty()) {
            //从头向后拉取，生成消息最后一条为对话列表的消息
            if (anchorTime == 0L) {
                // The last synced message becomes the session's latest message; calling last() is
                // valid here because the list was just checked to be non-empty.
                manager.sessionManager.updateSession(sessionId, msgList.last(), isEnd)
                //更新数据
                manager.messageControl.updateAll(msgList)
            }
        }
        // A null msgList reaches the listener as null; otherwise the list passes through
        // deleteMessage with endMsgId before conversion.
        loadMsgListener.onLoadMsgCallback(true, msgList?.deleteMessage(endMsgId)?.toHMMessageList())
        AppMethodBeat.o(57638)
    }

    override fun onSyncCompleted(z: Boolean, list: List<HMessageEntity>?) {
        AppMethodBeat.i(57640)
        super.onSyncCompleted(z, list)
        AppMethodBeat.o(57640)
    }
}
