/*
 * Handles the sync that LoadMessageTask starts for messages it found locally. After a successful,
 * non-empty sync, the new messages are stored and the whole load runs again through the manager
 * with the task's original arguments. Otherwise the messages already loaded locally are returned.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.toHMMessageList
import com.velvatra.hermes.adapter.utils.deleteMessage
import com.velvatra.hermes.db.entity.HMessageEntity

/**
 * Description: 本地消息同步回调
 */
class LoadMessageSyncListener(private val task: LoadMessageTask, private val loadedMsgs: List<HMessageEntity>) :
    MsgSyncListener {

    override fun onMessagesSynced(isSyncSuccess: Boolean, msgList: List<HMessageEntity>?, isEnd: Boolean) {
        AppMethodBeat.i(57614)
        //同步成功
        if (isSyncSuccess && !msgList.isNullOrEmpty()) {
            // The messages are saved before the reload, so they are already in local storage when
            // loadMessage runs again.
            task.manager.messageControl.updateAll(msgList)
            //新拿到的数据，拿时间戳请求
            task.manager.loadMessage(task.sessionId, task.imSessionType, task.endTime, task.endMsgId, task.limit, task.loadMsgListener)
        } else {
            //同步失败或无新数据，返回当前已经本地加载到的对象
            task.loadMsgListener.onLoadMsgCallback(true, loadedMsgs.deleteMessage(task.endMsgId).toHMMessageList())
        }
        AppMethodBeat.o(57614)
    }

    override fun onSyncCompleted(z: Boolean, list: List<HMessageEntity>?) {
        AppMethodBeat.i(57618)
        super.onSyncCompleted(z, list)
        AppMethodBeat.o(57618)
    }
}
