/*
 * Implements the message manager interface on top of the hermes message service, which is looked
 * up from HermesSDK on each access. Observers register into three sets. notifyReceived uses
 * lastReceived so that each session's last message reaches the receive observers once. History
 * queries are forwarded as P2P and their pages mapped to P2PIMMessageResult. Read-state updates go
 * through the connection adapter's message manager on a new coroutine scope. Send status changes
 * are only logged.
 */
package com.velvatra.nimlib.hm

import com.velvatra.hermes.adapter.manager.updateMsgReadState
import com.velvatra.hermes.channel.fileupload.AttachManager
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.base.IIMMessageManager
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.imservice.model.MessageConfig
import com.velvatra.imservice.model.MessageReceipt
import com.velvatra.imservice.model.P2PIMMessageResult
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.launch

/**
 * Message manager of the hermes channel: calls go to hermes' message service. HMServiceImpl's
 * session listener hands each session's new last message to the receive observers; receipts and
 * notifications reach no observer yet.
 */
class HMMessageManager : IIMMessageManager {

    /**
     * These are sets, so registering the same observer twice keeps one entry. Copy-on-write lets
     * notifyReceived iterate while observers are added or removed.
     */
    private val receiveObservers = CopyOnWriteArraySet<IMObserver<List<IMessage>>>()
    private val notificationObservers = CopyOnWriteArraySet<IMObserver<CustomNotification>>()
    private val receiptObservers = CopyOnWriteArraySet<IMObserver<List<MessageReceipt>>>()
    /**
     * Maps a session's contact id to the uuid of the last message handed to receive observers. A
     * null uuid is stored as an empty string because ConcurrentHashMap rejects null values.
     */
    private val lastReceived = ConcurrentHashMap<String, String>()

    private val messageService: HIMessageService
        get() = HermesSDK.getService(HIMessageService::class.java)

    override fun observeReceiveMessage(observer: IMObserver<List<IMessage>>, register: Boolean) {
        if (register) receiveObservers.add(observer) else receiveObservers.remove(observer)
    }

    override fun observeCustomNotification(observer: IMObserver<CustomNotification>, register: Boolean) {
        if (register) notificationObservers.add(observer) else notificationObservers.remove(observer)
    }

    override fun observeMessageReceipt(observer: IMObserver<List<MessageReceipt>>, register: Boolean) {
        if (register) receiptObservers.add(observer) else receiptObservers.remove(observer)
    }

    override fun queryHistoryMessages(
        sessionId: String,
        fromAccount: String?,
        time: Long,
        limit: Int,
        config: MessageConfig?,
        callback: RequestCallback<P2PIMMessageResult>?
    ) {
        // The session type is fixed to P2P whatever the session, and the anchor argument is null.
        messageService.loadHistoryMessages(sessionId, SessionTypeEnum.P2P.value, time, null, limit) { success, messageList, context ->
            if (success) {
                val result = P2PIMMessageResult()
                result.list = messageList
                // With limit 20, a page of 20 messages gives end = false and a page of 7 gives
                // true.
                result.end = messageList.size < limit
                // An empty page keeps the requested time as lastTimestamp, so a follow-up query
                // starts from the same point.
                result.lastTimestamp = messageList.lastOrNull()?.time ?: time
                callback?.onSuccess(result)
            } else {
                // The third callback argument carries the error text; a non-numeric text becomes
                // -1.
                callback?.onFailed(context.toIntOrNull() ?: -1)
            }
        }
    }

    override fun updateMessageStatus(message: IMessage?, isProtected: Boolean) {
        // hermes keeps the status of its messages itself.
    }

    override fun updateAttachStatus(message: IMessage, status: Int) {
        messageService.updateAttachStatus(message.sessionId, message.uuid, status)
    }

    override fun updateMsgReadState(message: IMessage, readState: Int) {
        val messageManager = OperationHelper.connectionAdapter?.messageManager ?: return
        // Runs on a fresh coroutine scope, so this returns before the read state is stored. With
        // no connection adapter set, the update is dropped by the early return above.
        CoroutinePool.newScope().launch {
            messageManager.updateMsgReadState(message.sessionId, message.uuid, readState)
        }
    }

    /**
     * hermes downloads only audio attachments; images are shown from their urls.
     */
    override fun downloadAttachment(message: IMessage, thumb: Boolean) {
        AttachManager.downloadAudioAttachment(message)
    }

    override fun clearChattingHistory(account: String, sessionType: SessionTypeEnum) {
        // The session type is passed as its int value.
        messageService.clearSessionMessages(account, sessionType.value)
    }

    /**
     * A session update whose last message was already handed on (a draft, a read state) hands
     * nothing on.
     */
    fun notifyReceived(session: RecentContact) {
        val message = session.lastMessage ?: return
        // put returns the uuid stored before, so a last message that was already handed on ends
        // here. The first message seen for a session meets null and is handed on.
        if (lastReceived.put(session.contactId, message.uuid.orEmpty()) == message.uuid) return
        // Each observer gets a one-element list.
        receiveObservers.forEach { it.onEvent(listOf(message)) }
    }

    fun notifySendStatus(sessionId: String, msgId: String, msgSendStatus: Int) {
        HLogUtil.info("HMMessageManager", "send status of $msgId in $sessionId: $msgSendStatus")
    }
}
