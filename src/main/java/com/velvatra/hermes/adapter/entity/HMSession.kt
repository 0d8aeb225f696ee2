package com.velvatra.hermes.adapter.entity

import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.MsgStatusEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.ContactUser
import com.velvatra.imservice.sdk.RecentContact

/**
 * 会话实体
 */
class HMSession(internal val session: HSessionEntity) : RecentContact {

    private var fromAccountField: String? = null
    var extInfo: Any? = null
        internal set
    private var lastContent: String? = null
    // 最近消息(可能为空)
    private val lastMsgLazy = lazy {
        session.lastMessage?.let {
            HMMessage(it)
        }
    }

    init {
        getLastMsg()?.fromAccount?.let {
            fromAccountField = it
        }
        lastContent = if (!session.lastContent.isNullOrEmpty()) session.lastContent else {
            getLastMsg()?.let {
                HermesSDK.lastContactParser?.getLastContactText(it)
                    ?: HermesSDK.lastContactParser?.getNoLastMsgContent(session.setType, session.lastContent)
            } ?: HermesSDK.lastContactParser?.getNoLastMsgContent(session.setType, session.lastContent)
        }
    }

    private fun getLastMsg(): HMMessage? {
        return lastMsgLazy.value
    }

    override fun clearUnreadCount() {
        session.unreadCount = 0
    }

    override fun getAnotherAvatar(): String {
        return session.imSessionInfo?.avatar ?: ""
    }

    override fun getAnotherName(): String {
        return session.imSessionInfo?.name ?: ""
    }

    override fun getAttachment(): MsgAttachment? {
        return getLastMsg()?.attachment
    }

    override fun getContactId(): String {
        return session.sessionId
    }

    override fun getContactSetType(): Int {
        return session.parentSetType
    }

    override fun getContactType(): Int {
        return if (session.parentSetType == 0) {
            RecentContact.Type.typeDefault
        } else {
            RecentContact.Type.typeCustom
        }
    }

    override fun getContent(): String {
        return lastContent ?: ""
    }

    override fun getDraft(): String? {
        return session.draft ?: ""
    }

    override fun getExtension(): Map<String, Any?>? {
        return getLastMsg()?.remoteExtension
    }

    override fun setExtension(extension: MutableMap<String, Any>?) {
        getLastMsg()?.remoteExtension = extension
    }

    override fun getFromAccount(): String {
        if (fromAccountField != null) {
            return fromAccountField ?: ""
        }
        return ""
    }

    override fun getFromNick(): String {
        return session.imSessionInfo?.name ?: ""
    }

    override fun getLastMessage(): IMessage? {
        return getLastMsg()
    }

    override fun setMsgSendStatus(status: Int) {
        session.lastMsgSendState = status
    }

    /**
     * 最近一条消息发送状态
     */
    override fun getMsgSendStatus(): Int {
        return session.lastMsgSendState
    }

    override fun setMsgStatus(msgStatus: MsgStatusEnum) {
        getLastMsg()?.status = msgStatus
    }

    /**
     * 最近一条消息发送状态
     */
    @Deprecated(message = "拆成两个")
    override fun getMsgStatus(): MsgStatusEnum {
        return getLastMsg()?.status ?: MsgStatusEnum.success
    }

    override fun getMsgType(): MsgTypeEnum {
        return getLastMsg()?.msgType ?: MsgTypeEnum.undef
    }


    override fun getRecentMessageId(): String {
        return getLastMsg()?.uuid ?: ""
    }

    override fun getSessionType(): SessionTypeEnum {
        return SessionTypeEnum.typeOfValue(session.sessionType)
    }

    override fun getSetType(): Int {
        return session.setType
    }

    override fun getTeamAtMsg(): String? {
        return session.teamAtMsg
    }

    override fun getTime(): Long {
        return session.lastMsgTime
    }

    override fun getUnreadCount(): Int {
        return session.unreadCount
    }

    override fun getUser(): ContactUser {
        val contactUser = ContactUser()
        contactUser.accId = session.sessionId
        contactUser.avatar = session.imSessionInfo.avatar
        contactUser.nickname = session.imSessionInfo.name
        contactUser.ext = session.imSessionInfo.ext
        contactUser.version = session.imSessionInfo.version
        return contactUser
    }

    override fun isNoDisturb(): Boolean {
        return session.isNoDisturb
    }

    override fun isTop(): Boolean {
        return session.isTop
    }

    override fun setIsTop(isTop: Boolean) {
        session.isTop = isTop
    }

    override fun lastContent(): String? {
        return lastContent
    }

    override fun msgHasRead(): Boolean {
        return getLastMsg()?.msgHasRead() ?: false
    }

    override fun hashCode(): Int {
        return contactId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HMSession) {
            return false
        }
        return this.contactId == other.contactId
    }
}
