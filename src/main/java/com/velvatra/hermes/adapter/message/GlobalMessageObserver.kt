/*
 * Takes low-level channel callbacks for send status, attachments, read receipts and incoming
 * messages, and forwards them to the connection adapter's message manager. Incoming messages that
 * arrive before session sync reports success or failure are held in a buffer.
 * onSessionStateChanged then marks sync finished, drains the buffer and sends each message through
 * dispatchAfterSync. Dispatch drops messages already in the database and asks the interceptor and
 * roll-back filter for an intercept code. Code 2 cancels the message; any other code goes to the
 * message manager and possibly the registered receivers. syncMessage runs the same duplicate and
 * intercept checks synchronously for synced messages.
 */
package com.velvatra.hermes.adapter.message

import androidx.annotation.WorkerThread
import com.velvatra.hermes.adapter.convertHMessageEntity
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail
import com.velvatra.hermes.channel.ichannel.SessionStateSyncSuccess
import com.velvatra.hermes.channel.ichannel.SessionSyncState
import com.velvatra.hermes.channel.message.IGlobalMsgObserver
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.sync.ISessionStateObserver
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.model.IRollBackFilter
import com.velvatra.imservice.model.IRollBackListener
import com.velvatra.imservice.model.RollBackMsg
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * 监听底层消息通知
 */
object GlobalMessageObserver : IGlobalMsgObserver, ISessionStateObserver {
    /**
     * 撤回消息的回调列表
     */
    private val rollBackListeners: ArrayList<IRollBackListener> by lazy {
        arrayListOf<IRollBackListener>()
    }

    /**
     * Stays false until a sync success or failure arrives. It is set and read inside
     * synchronized(msgList), so no message can be appended after the buffer has been drained.
     */
    private @Volatile
    var syncFinished = AtomicBoolean(false)
    private val msgList by lazy {
        // Holds messages received before sync finished; they are drained in arrival order by
        // onSessionStateChanged.
        CopyOnWriteArrayList<MessageInstantWrapper>()
    }

    /**
     * Copy-on-write, so forEach during dispatch tolerates receivers being added or removed
     * concurrently.
     */
    private val msgReceivers = CopyOnWriteArrayList<IMsgReceiver>()

    /**
     * When this is null, getInterceptCode falls back to 60.
     */
    var msgReceiverIntercept: MsgReceiverIntercept? = null

    /**
     * 消息发送状态更新回调
     */
    override fun onMessageStatusChanged(
        channelType: ChannelType,
        sessionId: String,
        msgId: String,
        status: Boolean,
        updateTime: Long?
    ) {
        // true maps to 1 and false to 2; the whole call is skipped when connectionAdapter or
        // messageManager is null.
        OperationHelper.connectionAdapter?.messageManager?.onUpdateMsgSendStatus(
            sessionId,
            msgId,
            if (status) {
                1
            } else {
                2
            },
            updateTime
        )
    }

    /**
     * 消息附件更新回调
     */
    override fun onAttachmentUpdated(sessionId: String, msgId: String, attachment: String?) {
        OperationHelper.connectionAdapter?.messageManager?.updateMsgAttachment(
            sessionId,
            msgId,
            attachment
        )
    }

    /**
     * 会话已读状态改变回调
     */
    override fun onReadReceipt(channelType: ChannelType, sessionId: String, op: Int, readTime: Long) {
        // op 0 goes to onMsgReadReceipt and any other value to updateSessionReadState, both with
        // the same readTime.
        if (op == 0) {
            OperationHelper.connectionAdapter?.messageManager?.onMsgReadReceipt(sessionId, readTime)
        } else {
            OperationHelper.connectionAdapter?.messageManager?.updateSessionReadState(sessionId, readTime)
        }
    }

    /**
     * 接收新消息回调
     */
    override fun onMessageReceived(wrapper: MessageInstantWrapper) {
        val messageInstant = wrapper.messageInstant
        val sessionId = wrapper.sessionId
        // Messages without a clientMsgId are logged and dropped, because dispatch later looks them
        // up by that id with !!.
        if (messageInstant.clientMsgId.isNullOrEmpty()) {
            HLogUtil.error(
                "GlobalMessageObserver",
                "GlobalMessageObserver msgId 为空 sessionId=$sessionId msgId=${messageInstant.clientMsgId}"
            )
            return
        }
        // 如果 已经执行同步结束了，消息直接分发了，否则加入延时队列
        val buffered = synchronized(msgList) {
            // The check and add share the lock that onSessionStateChanged holds while setting the
            // flag and copying the buffer. So each message is either buffered before the drain or
            // dispatched directly, never lost in between. Once syncFinished is true, &&
            // short-circuits and nothing is added.
            !syncFinished.get() && msgList.add(wrapper)
        }
        if (!buffered) {
            dispatchAfterSync(wrapper)
        }
    }

    fun dispatchAfterSync(wrapper: MessageInstantWrapper) {
        CoroutinePool.newScope().launch {
            PerfMonitor.startScene(wrapper.messageInstant.clientMsgId, PerfMonitor.receiveMessageScene)
            val messageInstant = wrapper.messageInstant
            val sessionId = wrapper.sessionId
            val type = wrapper.channelType
            // An existing row for this session and clientMsgId means the message was already
            // stored, so it is only logged.
            val hMessageEntity = HDBHelper.getMessageControl().findMessage(sessionId, messageInstant.clientMsgId!!)
            if (hMessageEntity != null) {
                HLogUtil.info(
                    "GlobalMessageObserver",
                    "new 消息已存在 sessionId=$sessionId,msgId=${messageInstant.clientMsgId}"
                )
            } else {
                val message = HMMessage(messageInstant.convertHMessageEntity(sessionId, wrapper.sessionType))
                // checkRollBack returns 2 both when the interceptor rejects the message and when
                // the message is a roll-back notice.
                val interceptCode = checkRollBack(message, type)
                // 2: 取消该消息
                if (interceptCode == 2) {
                    MessageCenter.cancelMessage(messageInstant.clientMsgId, type)
                } else {
                    OperationHelper.connectionAdapter?.messageManager?.handleReceivedMessage(
                        type,
                        message,
                        interceptCode
                    )
                    PerfMonitor.stepScene(wrapper.messageInstant.clientMsgId, PerfMonitor.handleMessageScene)
                    // Registered receivers hear about the message only when
                    // isQuickHandled(interceptCode, 32) holds.
                    if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, 32)) {
                        msgReceivers.forEach {
                            it.receiveMessage(message, type)
                        }
                    }
                }
            }
        }
    }

    /**
     * 同步消息，工作线程执行
     * 也有可能是空消息
     */
    @WorkerThread
    fun syncMessage(sessionId: String, channelType: ChannelType, msg: HMessageEntity): HMMessage? {
        // The blocking database lookup is why this runs on a worker thread. It returns null for
        // duplicates and for code 2, otherwise the wrapped message for the caller.
        val hMessageEntity = HDBHelper.getMessageControl().findMessage(sessionId, msg.clientMsgId!!)
        if (hMessageEntity != null) {
            HLogUtil.info(
                "GlobalMessageObserver",
                "sync 消息已存在 sessionId=$sessionId,msgId=${msg.clientMsgId}"
            )
            return null
        }
        val message = HMMessage(msg)
        val interceptCode = checkRollBack(message, channelType)
        if (interceptCode == 2) {
            return null
        }

        // A persistent message that passes both the 8 and 64 checks is still returned, but flagged
        // isDelete = 1.
        if (message.message.msgSetting.persistEnable) {
            if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, 8)
                &&
                MsgReceiverInterceptCode.isQuickHandled(interceptCode, 64)
            ) {
                message.message.isDelete = 1
            }
        }
        if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, 32)) {
        }
        return message
    }

    /**
     * 是否撤回消息
     */
    fun checkRollBack(message: HMMessage, channelType: ChannelType): Int {
        // An interceptor rejection (2) returns at once, so the roll-back filter is not consulted.
        var interceptCode = getInterceptCode(message, channelType)
        if (interceptCode == 2)
            return 2
        val rollBack = rollBackFilter?.checkIsRollBackMsg(message)
        // A non-null result means the message is a roll-back notice. It is handled here and its
        // code is forced to 2, so the caller cancels or drops it instead of showing it.
        if (rollBack != null) {
            handleRollBack(message, rollBack, channelType)
            interceptCode = 2
        }
        return interceptCode
    }

    fun getInterceptCode(message: HMMessage, channelType: ChannelType): Int {
        // The inner return exits getInterceptCode with the interceptor's result; 60 is used only
        // when no interceptor is set.
        return msgReceiverIntercept?.run {
            return interceptMessage(message, channelType.getTypeCode());
        } ?: 60
    }

    /**
     * 添加消息接收监听者
     */
    fun addMsgReceiver(msgReceiver: IMsgReceiver) {
        msgReceivers.add(msgReceiver)
    }

    /**
     * 移除消息接收监听者
     */
    fun removeMsgReceiver(msgReceiver: IMsgReceiver) {
        msgReceivers.remove(msgReceiver)
    }

    /**
     * 接收消息
     */
    fun receiveMessages(messages: List<HMMessage>) {
        for (message in messages) {
            // Each message has its own try, so an exception for one message does not stop the
            // rest. All messages are reported as ChannelSocket whatever their origin.
            try {
                OperationHelper.connectionAdapter?.messageManager?.notifyMessageReceived(message)
                msgReceivers.forEach {
                    it.receiveMessage(message, ChannelSocket)
                }
            } catch (e: Exception) {
                HLogUtil.error("GlobalMessageObserver", "notifyReceiveMsg error=${e.message}")
            }
        }

    }


    fun registerSessionObserver() {
        // Buffered messages are released only through onSessionStateChanged, which this
        // subscription wires up.
        OperationHelper.connectionAdapter?.sessionCenter?.sessionSync?.addStateObserver(this)
    }

    override fun onSessionStateChanged(sessionSyncState: SessionSyncState) {
        HLogUtil.info("GlobalMessageObserver", "onStateChange sessionSyncState=$sessionSyncState")
        // Both success and failure end buffering, so a failed sync does not hold messages back
        // indefinitely.
        if (sessionSyncState is SessionStateSyncSuccess || sessionSyncState is SessionStateSyncFail) {
            // Read outside the lock and used only for the log line.
            val size = msgList.size
            HLogUtil.info("GlobalMessageObserver", "size=$size")
            val pending = synchronized(msgList) {
                syncFinished.set(true)
                // The buffer is copied and cleared under the lock and dispatched outside it, so
                // onMessageReceived never waits on dispatch work.
                ArrayList(msgList).also { msgList.clear() }
            }
            pending.forEach {
                dispatchAfterSync(it)
            }
        }
    }

    fun unregisterSessionObserver() {
        // Resetting the flag makes messages received after a later register buffered again until
        // the next sync result.
        syncFinished.set(false)
        msgList.clear()
        OperationHelper.connectionAdapter?.sessionCenter?.sessionSync?.removeStateObserver(this)
    }

    fun handleRollBack(hmMessage: HMMessage, rollBackMsg: RollBackMsg, channelType: ChannelType) {
        // 获取消息ID
        var extMsgId = rollBackMsg.extMsgId
        var msgId: String = ""
        // 获取消息时间
        var time = rollBackMsg.timestamp.toLongOrNull()
        if (extMsgId != null) {
            val dbEntity = HDBHelper.getMessageControl().findMessageById(extMsgId)
            if (dbEntity != null) {
                msgId = dbEntity.clientMsgId
                time = dbEntity.sendTime
                HDBHelper.getMessageControl().insert(dbEntity)
            }
        }
        // The sync time under the "rollBack" key moves to the notice's own time.
        OperationHelper.connectionAdapter?.sessionCenter?.sessionSync?.updateSyncTime(
            "rollBack",
            hmMessage.time
        )
        // The notice itself is saved, using the time chosen above.
        OperationHelper.connectionAdapter?.messageManager?.saveMessage(hmMessage, time)
        if (rollBackListeners.isNullOrEmpty()) {
            return
        }
        // Listeners are called on the UI thread; the early return above skips the post when there
        // are none.
        CoroutinePool.postToUi {
            rollBackListeners.forEach {
                it.onMsgRollBack(msgId, hmMessage)
            }
        }

    }

    /**
     * 消息撤回过滤
     */
    var rollBackFilter: IRollBackFilter? = null


}
