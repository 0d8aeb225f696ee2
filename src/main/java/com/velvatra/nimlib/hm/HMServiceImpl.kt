/*
 * Adapts the HermesSDK session service to the IIMService interface and is exposed through the
 * ARouter path given on the class. The message builder and the message, contact and user-info
 * managers are created lazily on first use, while the account and misc managers are singletons
 * returned directly. Login signs in through HermesSDK and then registers one session listener.
 * That listener forwards session events to the contact manager and, for added or updated sessions
 * and send-status changes, to the message manager. Logout unregisters that same listener before
 * signing out.
 */
package com.velvatra.nimlib.hm

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvatra.hermes.adapter.auth.AccountInfo
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.hermes.sdk.services.interfaces.HISessionService
import com.velvatra.imservice.IIMService
import com.velvatra.imservice.base.IIMAccountManager
import com.velvatra.imservice.base.IIMContactManager
import com.velvatra.imservice.base.IIMMessageManager
import com.velvatra.imservice.base.IIMiscManager
import com.velvatra.imservice.chatroom.IMChatRoomManager
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.IMessageBuilder
import com.velvatra.imservice.sdk.RecentContact

@Route(path = "/hm/service")
class HMServiceImpl : IIMService {

    /**
     * Kotlin's default lazy is synchronized, so each manager is built once even if first reached
     * from several threads, and every later call returns that instance.
     */
    private val msgBuilderLazy = lazy {
        HMMessageBuilder()
    }
    private val contactManagerLazy = lazy {
        HMContactManager()
    }
    private val msgManagerLazy = lazy {
        HMMessageManager()
    }
    private val userInfoManagerLazy = lazy {
        HMUserInfoManager()
    }
    /**
     * Held lazily so login and logout both see the same listener object, which lets the unregister
     * call remove exactly what was registered.
     */
    private val listenerLazy = lazy {
        object : HISessionChangeListener {
            override fun onSessionDeleted(sessionId: String) {
            }

            override fun onSessionsLoaded(session: RecentContact) {
                contactManager.notifyContactChanged(session)
            }

            /**
             * Updates go to both managers, so contact observers and message-receipt observers each
             * hear about the same session change.
             */
            override fun onSessionUpdated(session: RecentContact) {
                contactManager.notifyContactChanged(session)
                msgManager.notifyReceived(session)
            }

            override fun onSessionInfoChanged(sessionInfo: RecentContact) {
                contactManager.notifyContactChanged(sessionInfo)
            }

            override fun onSessionsRemoved(vararg sessionIds: String) {
                contactManager.notifyContactsDeleted(*sessionIds)
            }

            override fun onSessionAdded(session: RecentContact) {
                contactManager.notifyContactChanged(session)
                msgManager.notifyReceived(session)
            }

            /**
             * Each session in the result is forwarded as a contact change; a null list forwards
             * nothing.
             */
            override fun onSessionsQueried(
                isSuccess: Boolean,
                sessions: List<RecentContact>?,
                errCode: String?
            ) {
                sessions?.forEach {
                    contactManager.notifyContactChanged(it)
                }
            }

            override fun onSessionMsgStatusChanged(sessionId: String, msgId: String, msgSendStatus: Int) {
                msgManager.notifySendStatus(sessionId, msgId, msgSendStatus)
            }

            override fun onSessionRefreshed(sessionInfo: RecentContact) {
                contactManager.notifyContactChanged(sessionInfo)
            }

        }
    }
    private val listener: HISessionChangeListener
        get() = listenerLazy.value

    private val msgBuilder: HMMessageBuilder
        get() = msgBuilderLazy.value

    /**
     * Internal rather than private, so other classes in this module can reach the same shared
     * instances.
     */
    internal val msgManager: HMMessageManager
        get() = msgManagerLazy.value

    internal val contactManager: HMContactManager
        get() = contactManagerLazy.value

    internal val userInfoManager: HMUserInfoManager
        get() = userInfoManagerLazy.value

    override fun getMessageBuilder(): IMessageBuilder {
        return msgBuilder
    }

    override fun getAccountManager(): IIMAccountManager {
        return HMAccountManager
    }

    /**
     * The listener is registered only after HermesSDK.login has returned, so session events are
     * observed from that point on.
     */
    override fun login(uid: String, accId: String, accessToken: String?, ext: String?) {
        val accountInfo = AccountInfo(uid, accId, accessToken, ext)
        HermesSDK.login(accountInfo)
        HermesSDK.getService(HISessionService::class.java)
            .registerDataChangeListener(listener)
    }

    /**
     * This runs in the reverse order of login: the listener is removed first, then the SDK session
     * is ended.
     */
    override fun logout() {
        HermesSDK.getService(HISessionService::class.java)
            .unregisterDataChangeListener(listener)
        HermesSDK.logout()
    }

    override fun getMessageManager(): IIMMessageManager {
        return msgManager
    }

    override fun getMiscManager(): IIMiscManager {
        return HMiscManager
    }

    override fun init(context: Context?) {
        HLogUtil.info("IIMService", "HMServiceImpl init")
    }

    override fun getContactManager(): IIMContactManager {
        return contactManager
    }

    @Deprecated("\u6682\u65f6\u7528\u4e0d\u5230")
    override fun getChatRoomMessageManager(): IMChatRoomManager? {
        // Every call returns the same stub instance rather than creating a new one.
        return ChatRoomMessageManagerStub.instance
    }

    // Chat rooms are not supported here; the observer registration is ignored.
    internal class ChatRoomMessageManagerStub : IMChatRoomManager {

        /**
         * Both the observer and the enable flag are ignored, so no kick-out events are ever
         * delivered to the caller.
         */
        override fun observeChatRoomKickOut(observer: IMObserver<ChatRoomKickOutEvent>?, enable: Boolean) {
        }

        companion object {
            val instance = ChatRoomMessageManagerStub()
        }
    }


}
