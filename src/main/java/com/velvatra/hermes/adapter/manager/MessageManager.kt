/*
 * Keeps a per-session message store in step with the session list and with registered change
 * listeners. Writes go through messageControl first, the session summary is then refreshed from
 * the stored entity via sessionManager, and finally each HIMsgChangeListener registered for that
 * session id is told. The shared state is msgChangeListeners, which every listener notification
 * and registration guards by synchronizing on the map itself. Many entry points hop onto a fresh
 * CoroutinePool scope, while the @WorkerThread methods do blocking store work on the caller's
 * thread. Sending persists the message before handing it to ChannelManager, so a message whose
 * insert fails never reaches the channel.
 */
package com.velvatra.hermes.adapter.manager

import androidx.annotation.WorkerThread
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.channel.ChannelManager
import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.interfaces.IMessageManager
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.adapter.interfaces.listener.MsgChangeListenerProxy
import com.velvatra.hermes.adapter.message.MsgReceiverInterceptCode
import com.velvatra.hermes.adapter.toHMMessageList
import com.velvatra.hermes.channel.auth.AuthManager
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.repository.model.ReadMsgModel
import com.velvatra.hermes.channel.util.TimeSync
import com.velvatra.hermes.channel.util.report.IMDataReportManager
import com.velvatra.hermes.comm.consts.HermesError
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback
import kotlinx.coroutines.launch

class MessageManager(val connectionAdapter: ConnectionAdapter) : IMessageManager {

    val messageControl by lazy {
        connectionAdapter.getMessageControl()
    }

    val sessionManager by lazy {
        // The cast is unchecked at construction; if the adapter returns another implementation,
        // the first use throws ClassCastException.
        connectionAdapter.getSessionManager() as SessionManager
    }

    /**
     * Keyed by session id; an entry is removed once its list becomes empty in
     * removeMsgChangeListener.
     */
    val msgChangeListeners = hashMapOf<String, MutableList<HIMsgChangeListener>>()

    internal val messageManagerHelper by lazy {
        MessageManagerHelper(connectionAdapter)
    }

    val logTag = "HERMES_sdk_MessageManager"

    /**
     * Rejects empty ids before launching any work, then updates the store, notifies listeners and
     * refreshes the session, in that order, on a new coroutine.
     */
    fun onUpdateMsgSendStatus(sessionId: String, msgId: String, sendStatus: Int, updateTime: Long?) {
        HLogUtil.info(logTag, "onUpdateMsgSendStatus msgId:$msgId, sendStatus:$sendStatus")
        if (sessionId.isEmpty() || msgId.isEmpty()) {
            HLogUtil.error(logTag, "onMsgSendStatusChange onMsgSendStatusChange err msgId:$msgId, sessionId:$sessionId")
            return
        }

        CoroutinePool.newScope().launch {
            // Only sendStatus 1 maps to 2; any other value, e.g. 0, maps to 3, while the raw
            // sendStatus is stored separately by updateSendState.
            val msgStatus = if (sendStatus == 1) 2 else 3
            messageControl.updateStatus(sessionId, msgId, msgStatus)
            messageControl.updateSendState(sessionId, msgId, sendStatus)
            // The stored time is overwritten with updateTime only while the clock is unsynced; a
            // null updateTime becomes 0.
            if (!TimeSync.isSynced()) {
                messageControl.updateMsgTime(sessionId, msgId, updateTime ?: 0)
            }

            synchronized(msgChangeListeners) {
                msgChangeListeners[sessionId]?.forEach {
                    it.onMessageSendStateChanged(msgId, sendStatus, updateTime ?: 0)
                }
            }

            // The message is re-read after the updates so the session summary reflects the new
            // state; if it is not found the session is left untouched.
            val message = messageControl.findMessageInSession(sessionId, msgId)
            if (message != null) {
                sessionManager.updateSession(sessionId, message)
            }
        }
    }

    /**
     * 删除会话内指定消息
     */
    @WorkerThread
    fun deleteSessionMessages(sessionId: String, vararg msgIds: String) {
        // With ids, only those messages are deleted; with no ids, the whole session is cleared and
        // its last message set to null.
        if (msgIds.isNotEmpty()) {
            // Captured before deleting so the code can tell whether the session's last message is
            // among those removed.
            val lastMsg = messageControl.queryLastMessage(sessionId)
            messageControl.deleteMessages(sessionId, *msgIds)
            // The session is only touched when the old last message was deleted: deleting ["b"]
            // when "b" was last and "a" remains updates the session with "a".
            if (lastMsg != null && msgIds.contains(lastMsg.msgId)) {
                messageControl.queryLastMessage(sessionId)?.let {
                    sessionManager.updateSession(sessionId, it)
                } ?: let {
                    //没有消息
                    lastMsg.content = ""
                    // The deleted entity is reused with blank content so the session still gets an
                    // update when no message is left.
                    sessionManager.updateSession(sessionId, lastMsg)
                }
            }

        } else {
            messageControl.deleteBySessions(mutableListOf(sessionId))
            sessionManager.updateSession(sessionId, null)
        }
    }

    /**
     * Deletes all stored messages of the given sessions and fires onMessagesCleared, but unlike
     * the no-id branch of deleteSessionMessages it does not update session summaries.
     */
    @WorkerThread
    fun removeSessions(vararg sessionIds: String) {
        messageControl.deleteBySessions(sessionIds.asList())
        notifySessionsCleared(*sessionIds)
    }


    /**
     * Reporting and perf tracking start under dbMsgId before the insert; an insert failure reports
     * InsertDBError to the callback and ChannelManager is never called.
     */
    @WorkerThread
    override fun sendMessage(message: IMessage, channel: Int, callback: RequestCallback<Void>?) {
        IMDataReportManager.startMsgSend(message.dbMsgId, message.msgType.value)
        PerfMonitor.startScene(message.dbMsgId, PerfMonitor.startSendScene)
        if (saveMessage(message, message.time)) {
            ChannelManager.sendMessage(message, channel, callback)
        } else {
            callback?.onFailed(HermesError.InsertDBError.errorCode)
        }
    }

    /**
     * Returns null without writing when uuid is missing; otherwise returns the input message, not
     * the stored entity.
     */
    @WorkerThread
    private fun insertMessage(message: IMessage, time: Long? = 0): IMessage? {
        if (message.uuid.isNullOrEmpty()) {
            HLogUtil.reportEvent(
                logTag,
                "insert_msg_error",
                "消息uuid为空",
                "insertDB clientMsgId:${message.uuid} create error"
            )
            return null
        }
        // A positive time overrides message.time: time 0 or null keeps message.time, time 1700
        // uses 1700; the non-null assertion only runs after the check has ruled out null.
        val sendTime = if ((time ?: 0) > 0) time!! else message.time
        //判断db 消息类型
        val mMessage = if (message is HMMessage) {
            // For HMMessage the wrapped entity is modified in place, so the caller's object
            // carries the new sendTime.
            message.message.sendTime = sendTime
            message.message
        } else {
            HLogUtil.reportEvent(
                logTag,
                "insert_msg_error",
                "非db模型的消息",
                "insertDB clientMsgId:${message.uuid} $message"
            )
            // Other IMessage types are copied into a new entity with send state 0.
            HMessageEntity(message.uuid).apply {
                sessionId = message.sessionId
                fromAccId = message.fromAccount
                type = message.msgType.value
                ext = JsonUtil.toJsonString(message.remoteExtension)
                content = message.content
                this.sendTime = sendTime
                msgSendState = 0
            }
        }
        messageControl.update(mMessage)
        HLogUtil.info(logTag, "insertDB clientMsgId:${message.uuid} currentAccId=${UserManager.accountId}")
        return message
    }

    /**
     * After a successful insert the session summary is refreshed; for non-HMMessage input the
     * entity is re-read by session and uuid, which insertMessage has already required to be
     * non-empty.
     */
    @WorkerThread
    override fun saveMessage(message: IMessage, time: Long?): Boolean {
        return if (insertMessage(message, time) != null) {
            val entity = (message as? HMMessage)?.message
                ?: messageControl.findMessageInSession(message.sessionId, message.uuid!!)
            if (entity != null) {
                sessionManager.updateSession(message.sessionId, entity)
            }
            true
        } else {
            false
        }
    }

    /**
     * Builds a read report with needSend 1 and sends it through ChannelManager.sendData without
     * changing local state; toInt throws NumberFormatException if the app id is not numeric.
     */
    override fun reportSessionRead(sessionId: String, imSessionType: Int) {
        ReadMsgModel().apply {
            this@apply.sessionId = sessionId
            needSend = 1
            this@apply.imSessionType = imSessionType
            app = AuthManager.getAppId().toInt()
            ChannelManager.sendData(this)
        }
    }

    /**
     * A listener already present, either directly or wrapped in a MsgChangeListenerProxy, is not
     * added again, so repeated registration leaves one entry.
     */
    override fun addMsgChangeListener(sessionId: String, listener: HIMsgChangeListener) {
        synchronized(msgChangeListeners) {
            var listeners = msgChangeListeners[sessionId]
            if (listeners != null) {
                if (listeners.any {
                        (it is MsgChangeListenerProxy && it.listener == listener) || it == listener
                    }) {
                    return
                }
                listeners.add(listener)
                return
            }
            listeners = mutableListOf()
            listeners.add(listener)
            msgChangeListeners[sessionId] = listeners
        }
    }

    /**
     * A proxy is removed by index when its wrapped listener matches; for a plain entry,
     * remove(listener) drops the first equal entry anywhere in the list. The break after either
     * change stops iteration so the iterator is not used on the modified list.
     */
    override fun removeMsgChangeListener(sessionId: String, listener: HIMsgChangeListener) {
        synchronized(msgChangeListeners) {
            val listeners = msgChangeListeners[sessionId]
            listeners?.let {
                for ((index, value) in listeners.withIndex()) {
                    if (value is MsgChangeListenerProxy) {
                        if (value.listener == listener) {
                            listeners.removeAt(index)
                            break
                        }
                    } else {
                        if (listeners.remove(listener)) {
                            break
                        }
                    }
                }

                if (listeners.isEmpty()) {
                    msgChangeListeners.remove(sessionId)
                }
            }
        }
    }

    /**
     * Collects the ids returned by queryAfterTime, deletes them, reports true to the listener and
     * then notifies change listeners; a null or empty result triggers neither callback.
     */
    override fun deleteMessageBySessionIdBeforeTime(sessionId: String, time: Long, remote: Boolean, deleteListener: IMsgDeleteListener) {
        CoroutinePool.newScope().launch {
            messageControl.queryAfterTime(sessionId, time)?.let {
                val msgIds = mutableListOf<String>()
                it.mapTo(msgIds) { msg -> msg.msgId }
                if (msgIds.isNotEmpty()) {
                    val array = msgIds.toTypedArray()
                    deleteSessionMessages(sessionId, *array)
                    deleteListener.onMsgDeleteCallback(true, array)
                    notifyMessagesDeleted(sessionId, *array)

                }
            }
        }
    }

    override fun loadMessage(
        sessionId: String,
        imSessionType: Int,
        endTime: Long,
        endMsgId: String?,
        limit: Int,
        loadMsgListener: ILoadMsgListener
    ) {
        // Loading runs in LoadMessageTask on a new coroutine, so loadMsgListener is called from
        // that scope.
        CoroutinePool.newScope().launch {
            LoadMessageTask(this@MessageManager, endTime, sessionId, limit, loadMsgListener, endMsgId, imSessionType).run()
        }
    }

    private fun updateSessionInfo(channelType: ChannelType, sessionId: String, ext: HmSessionInfoExt?, imSessionType: Int) {
        connectionAdapter.sessionCenter.sessionInfo.checkMessageSessionVersion(channelType, sessionId, ext, imSessionType)
    }

    /**
     * Runs on the caller's thread in a fixed order: session update, session info check, optional
     * insert, cancel in MessageCenter, optional notification.
     */
    fun handleReceivedMessage(channelType: ChannelType, message: HMMessage, interceptCode: Int) {
        //更新本地会话
        sessionManager.onReceiveMessage(channelType, message, interceptCode)
        //会话扩展到本地
        updateSessionInfo(channelType, message.sessionId, message.getHmSessionInfo(), message.sessionType.value)
        // A message is stored only when persistEnable is set and flag 8 is reported; flag 64
        // stores it with isDelete set to 1 rather than skipping the insert.
        if (message.message.msgSetting.persistEnable) {
            //保存到DB
            if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, 8)) {
                //需要保存本地
                if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, 64)) {
                    //这条消息要删除
                    message.message.isDelete = 1
                }
                insertMessage(message)
            }
        }

        // Cancelled whether or not the message was stored.
        MessageCenter.cancelMessage(message.uuid, channelType)

        // Listeners hear of the message only when flag 32 is reported.
        if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, 32))
            notifyMessageReceived(message)
    }

    /**
     * Marks read up to readTime for the current account. The last message gets readState 1 only
     * when its sendTime is at or before readTime and msgSendState is 1: sendTime 100, readTime 150
     * updates; sendTime 200 does not. Listeners get onMessageRead in every case.
     */
    fun onMsgReadReceipt(sessionId: String, readTime: Long) {
        CoroutinePool.newScope().launch {
            messageControl.markRead(sessionId, UserManager.accountId, readTime)
            messageControl.queryLastMessage(sessionId)?.let {
                if (it.sendTime <= readTime) {
                    if (it.msgSendState == 1) {
                        it.readState = 1
                        sessionManager.updateSession(sessionId, it)
                    }
                }
            }
            synchronized(msgChangeListeners) {
                msgChangeListeners[sessionId]?.forEach {
                    it.onMessageRead(readTime)
                }
            }
        }
    }

    /**
     * Only clears the session's unread count; readTime is not used.
     */
    fun updateSessionReadState(sessionId: String, readTime: Long) {
        sessionManager.clearSessionUnread(sessionId)
    }

    /**
     * After updating content, the message is re-read by id and delivered to the session's
     * listeners as a one-item onMessagesReceived list when any listener is registered; the session
     * summary is refreshed only if this message is the last one.
     */
    override fun updateMsgAttachment(sessionId: String, msgId: String, content: String?) {
        CoroutinePool.newScope().launch {
            messageControl.updateContent(sessionId, msgId, content)
            if (msgChangeListeners.size > 0) {  //回调形式
                messageControl.findMessageById(msgId)?.let {
                    notifyMessagesAdded(sessionId, listOf(it).toList())
                }
            }
            messageControl.queryLastMessage(sessionId)?.let {
                if (it.msgId == msgId) {
                    sessionManager.updateSession(sessionId, it)
                }
            }
        }
    }

    /**
     * The work runs in updateMsgAttachStatusTask on a new coroutine; callers get no completion
     * signal.
     */
    override fun updateMsgAttachStatus(vararg readStateInfos: HAttachStatusInfo) {
        CoroutinePool.newScope().launch {
            updateMsgAttachStatusTask(readStateInfos)
        }
    }

    /**
     * Drops every session's listeners at once.
     */
    fun clearAll() {
        synchronized(msgChangeListeners) {
            msgChangeListeners.clear()
        }
    }

    /**
     * Runs on a new coroutine and gives the caller no signal when the batch update finishes.
     */
    fun resetAllMsgSendStatus() {
        CoroutinePool.newScope().launch {
            messageControl.updateSendStatusBatch(0, 2)
        }
    }

    @WorkerThread
    fun getLastMessage(sessionId: String): HMessageEntity? {
        return messageControl.queryLastMessage(sessionId)
    }

    /**
     * Local-only delete that always reports success once deleteSessionMessages returns; an empty
     * msgIds array clears the whole session through that method's no-id branch.
     */
    override fun deleteLocalMessage(sessionId: String, msgIds: Array<String>, deleteListener: IMsgDeleteListener) {
        CoroutinePool.newScope().launch {
            deleteSessionMessages(sessionId, *msgIds)
            deleteListener.onMsgDeleteCallback(true, msgIds)
            notifyMessagesDeleted(sessionId, *msgIds)
        }
    }

    /**
     * Deletes the message remotely, and in the delete callback sends the same message again
     * without a callback, whatever isSuccess says.
     */
    override fun deleteSingleMessage(message: IMessage, channel: Int) {
        val sessionId = message.sessionId
        deleteMessage(sessionId, message.sessionType.value, arrayOf(message.uuid), object : IMsgDeleteListener {
            override fun onMsgDeleteCallback(isSuccess: Boolean, msgIds: Array<String>, errCode: String?) {
                sendMessage(message, channel, null)
            }
        })
    }

    /**
     * Deletion is delegated to sessionMsg; DeleteMessageCallback carries this manager, the ids and
     * the listener to finish the work.
     */
    override fun deleteMessage(sessionId: String, imSessionType: Int, msgIds: Array<String>, deleteListener: IMsgDeleteListener) {
        connectionAdapter.sessionCenter.sessionMsg.deleteBatchMessages(sessionId, msgIds.toList(), imSessionType, DeleteMessageCallback(this, sessionId, msgIds, deleteListener))
    }

    fun loadMessageFromNet(
        sessionId: String,
        imSessionType: Int,
        msgId: String?,
        startTimestamp: Long,
        endTimestamp: Long,
        limit: Int,
        loadMsgListener: ILoadMsgListener
    ) {
        // LoadMessageFromNetListener receives msgId and endTimestamp in addition to what the sync
        // call uses.
        messageManagerHelper.syncMessage(sessionId, imSessionType, startTimestamp, endTimestamp, limit,
                LoadMessageFromNetListener(this, msgId, sessionId, endTimestamp, loadMsgListener))
    }

    /**
     * Listeners run while the map lock is held; a listener that changes this session's list on the
     * same thread during the loop would cause a ConcurrentModificationException.
     */
    fun notifyMessageReceived(message: IMessage) {
        synchronized(msgChangeListeners) {
            val listeners = msgChangeListeners[message.sessionId]
            listeners?.forEach {
                it.onMessageAdded(message)
            }
        }
    }

    /**
     * The list is converted once per listener, and the conversion result is asserted non-null.
     */
    private fun notifyMessagesAdded(sessionId: String, messageList: List<HMessageEntity>) {
        synchronized(msgChangeListeners) {
            val listeners = msgChangeListeners[sessionId]
            listeners?.forEach {
                it.onMessagesReceived(messageList.toHMMessageList()!!)
            }
        }
    }

    /**
     * Each session id is handled in turn under one lock; ids with no listeners are skipped.
     */
    private fun notifySessionsCleared(vararg sessionIds: String) {
        synchronized(msgChangeListeners) {
            sessionIds.forEach { sessionId ->
                val listeners = msgChangeListeners[sessionId]
                listeners?.forEach {
                    it.onMessagesCleared()
                }
            }
        }
    }

    /**
     * A null list is passed to listeners as null instead of being converted.
     */
    private fun notifyMessagesUpdated(sessionId: String, messageList: List<HMessageEntity>?) {
        synchronized(msgChangeListeners) {
            val listeners = msgChangeListeners[sessionId]
            listeners?.forEach {
                it.onMessagesRefreshed(messageList?.toHMMessageList())
            }
        }
    }

    /**
     * Called by the delete paths after the delete listener has been told.
     */
    fun notifyMessagesDeleted(sessionId: String, vararg msgIds: String) {
        synchronized(msgChangeListeners) {
            val listeners = msgChangeListeners[sessionId]
            listeners?.forEach {
                it.onMessagesDeleted(*msgIds)
            }
        }
    }

}
