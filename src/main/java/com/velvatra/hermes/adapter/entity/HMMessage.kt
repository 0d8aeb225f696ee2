package com.velvatra.hermes.adapter.entity

import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSetting
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.parser.HMMsgAttachmentParser
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.AttachStatusEnum
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgStatusEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.AntiSpamOption
import com.velvatra.imservice.model.CustomMessageConfig
import org.json.JSONObject

/**
 * Wraps a stored HMessageEntity as an IMessage. Most getters and setters read or write entity
 * fields directly, while content, attachment, direction and tag are also held in this wrapper.
 */
class HMMessage(internal val message: HMessageEntity, initContent: Boolean = true) : IMessage {

    /**
     * Attachment and content caches, filled by the init block only when initContent is true.
     * Otherwise getAttachment and getContent return null until setAttachment or setContent is
     * called.
     */
    private var mAttachment: MsgAttachment? = null
    private var mContent: String? = null

    /**
     * Null until getDirect first runs or setDirect is called.
     */
    private var direct: MsgDirectionEnum? = null

    init {
        if (initContent) {
            initContentAndAttachment()
        }
    }

    private fun initContentAndAttachment() {
        // 类型 0 的内容以 {"msg": ...} 的 JSON 形式存储
        if (message.type != 0) {
            // Non-zero types get a parsed attachment, and their raw content string is kept
            // unchanged.
            mAttachment = HMMsgAttachmentParser.parseAttachment(message)
            mContent = message.content
        } else {
            // For type 0, {"msg":"hi"} yields "hi", and a JSON object without "msg" yields an
            // empty string. Content that is not valid JSON is logged and used as it is.
            mContent = try {
                val contentObject = JSONObject(message.content)
                contentObject.optString("msg")
            } catch (e: Exception) {
                HLogUtil.error(
                    "HMMessage",
                    "HMMessage id=${message.msgId} content=${message.content} e=${e.message}"
                )
                message.content
            }
        }
    }

    //消息发送和接收时间
    override fun getTime(): Long {
        return message.sendTime
    }

    override fun getSessionId(): String {
        // A null session id is reported as an empty string.
        return message.sessionId ?: ""
    }

    //消息会话类型
    override fun getSessionType(): SessionTypeEnum {
        return SessionTypeEnum.typeOfValue(message.sessionType)
    }

    override fun getYxMessageId(): String? {
        return null
    }

    override fun getUuid(): String {
        return message.clientMsgId
    }

    //消息类型
    override fun getMsgType(): MsgTypeEnum {
        return MsgTypeEnum.msgTypeOfValue(message.type)
    }

    //发送者帐号
    override fun getFromAccount(): String? {
        return message.fromAccId
    }

    override fun setFromAccount(account: String?) {
        message.fromAccId = account
    }

    //附件的上传/下载状态
    override fun getAttachStatus(): AttachStatusEnum {
        return AttachStatusEnum.statusOfValue(message.attachTransferStatus)
    }

    override fun getAttachment(): MsgAttachment? {
        return mAttachment
    }

    //消息内容
    override fun getContent(): String? {
        return mContent
    }

    //本地扩展字段
    override fun getLocalExtension(): Map<String, Any>? {
        return null
    }

    //消息状态
    override fun getStatus(): MsgStatusEnum {
        // A readState of 1 reports read in both directions. An unread outgoing message maps
        // msgSendState through statusOfValue, so a send state of 2 uses statusOfValue(2). An
        // unread incoming message always reports success.
        return if (getDirect() == MsgDirectionEnum.Out) {
            if (message.readState == 1) {
                MsgStatusEnum.read
            } else {
                MsgStatusEnum.statusOfValue(message.msgSendState)
            }
        } else {
            if (message.readState == 1) {
                MsgStatusEnum.read
            } else {
                MsgStatusEnum.success
            }
        }
    }

    override fun getRemoteExtension(): Map<String, Any>? {
        return JSONHelper.stringToMap(message.ext)
    }

    override fun getPushPayload(): Map<String, Any>? {
        return null
    }

    override fun getMsgReadState(): Int {
        return message.readState
    }

    /**
     * The database id is the client message id, the same value as getUuid.
     */
    override fun getDbMsgId(): String {
        return getUuid()
    }

    fun msgHasRead(): Boolean {
        return message.readState == 1
    }

    override fun isRemoteRead(): Boolean {
        // Only outgoing messages can count as read by the remote side.
        return getDirect() == MsgDirectionEnum.Out && message.readState == 1
    }

    override fun isRealTime(): Boolean {
        // Only a sendTime strictly after HermesSDK.loginTimestamp counts as real-time. A message
        // sent at exactly the login time does not.
        return this.getTime() > HermesSDK.loginTimestamp
    }

    override fun isTheSame(message: IMessage?): Boolean {
        // Two messages are the same when their client ids match. A null argument compares the uuid
        // against null.
        return this.getUuid() == message?.getUuid()
    }

    override fun getDirect(): MsgDirectionEnum? {
        // The direction is computed once, by comparing the current UserManager.accountId with the
        // sender, and then cached. A later setFromAccount or account change does not update it;
        // only setDirect replaces it.
        if (this.direct == null) {
            direct = if (UserManager.accountId == message.fromAccId) {
                MsgDirectionEnum.Out
            } else {
                MsgDirectionEnum.In
            }
        }

        return direct
    }

    override fun getMsgSendState(): Int {
        return message.msgSendState
    }

    override fun getMsgAttachState(): Int {
        return message.msgExtStatus
    }

    override fun getParentType(): Int {
        return message.sessionParentSetType
    }

    override fun getChannelType(): Int {
        return message.channelType
    }

    override fun getConfig(): CustomMessageConfig {
        // A new config is built on each call. Without a stored setting it keeps the
        // CustomMessageConfig defaults for roaming, unread count and persistence.
        val config = CustomMessageConfig()
        val setting = message.msgSetting
        if (setting != null) {
            config.enableRoaming = setting.syncEnabled
            config.enableUnreadCount = setting.shouldBeCounted
            config.enablePersist = setting.persistEnable
        }
        // Push and push nick are always reported as disabled, whatever was passed to setConfig.
        config.enablePush = false
        config.enablePushNick = false
        return config
    }

    override fun getTag(): Any? {
        return tagObject
    }

    @Deprecated("用session的")
    override fun getFromNick(): String? {
        return getHmSessionInfo()?.getFromName()
    }

    internal fun getHmSessionInfo(): HmSessionInfoExt? {
        // The hmSI JSON is parsed again on every call, and the result is not cached.
        val sessionStr = message.hmSI

        val sessionInfoExt = JsonUtil.fromJsonClass(sessionStr, HmSessionInfoExt::class.java)

        return sessionInfoExt
    }

    override fun setAttachStatus(attachStatus: AttachStatusEnum?) {
        // A null status is stored as the value of AttachStatusEnum.def.
        message.attachTransferStatus = (attachStatus ?: AttachStatusEnum.def).getValue()
    }

    override fun setAttachment(attachment: MsgAttachment?) {
        this.mAttachment = attachment
        // Both the cached content and the entity content become the attachment's JSON. A null
        // attachment clears both to an empty string.
        val content = attachment?.toJson(false) ?: ""
        mContent = content
        message.content = content
    }

    override fun setContent(content: String?) {
        var mContent = content
        if (message.type == 0) {
            // Type 0 content is wrapped as {"msg": content}, the form that
            // initContentAndAttachment unwraps when reading.
            mContent = JSONObject().put("msg", content).toString()
        }
        this.mContent = mContent
        message.content = mContent
    }

    override fun setLocalExtension(localExtension: Map<String, Any>?) {
        // Nothing
    }

    override fun setMsgAttachState(status: Int) {
        message.msgExtStatus = status
    }

    override fun setMsgReadState(state: Int) {
        message.readState = state
    }

    override fun setMsgSendState(state: Int) {
        message.msgSendState = state
    }

    override fun setNIMAntiSpamOption(nimAntiSpamOption: AntiSpamOption?) {
        // Nothing
    }

    override fun setParentType(parentType: Int) {
        message.sessionParentSetType = parentType
    }

    override fun setConfig(config: CustomMessageConfig?) {
        // The entity always receives a new setting object. A null config stores a default
        // HMessageSetting rather than null, and push flags are not stored.
        val setting = HMessageSetting()
        if (config != null) {
            setting.syncEnabled = config.enableRoaming
            setting.shouldBeCounted = config.enableUnreadCount
            setting.persistEnable = config.enablePersist
        }
        message.msgSetting = setting
    }

    @Deprecated("")
    override fun setDirect(direct: MsgDirectionEnum) {
        // This replaces the direction that getDirect would otherwise derive from the sender.
        this.direct = direct
    }

    override fun setRemoteExtension(remoteExtension: Map<String, Any>?) {
        // The map is stored as a JSON string, which getRemoteExtension parses back into a map.
        message.ext = JsonUtil.toJsonString(remoteExtension)
    }

    override fun setTag(any: Any?) {
        this.tagObject = any
    }

    //设置发送/已读状态
    override fun setStatus(status: MsgStatusEnum) {
        // sending, success and fail set send state 0, 1 and 2. read and unread set read state 1
        // and 0 and leave the send state unchanged, so getStatus can later report read for them.
        // Any other status has no effect.
        when (status) {
            MsgStatusEnum.sending -> {
                setMsgSendState(0)
            }
            MsgStatusEnum.success -> {
                setMsgSendState(1)
            }
            MsgStatusEnum.fail -> {
                setMsgSendState(2)
            }
            MsgStatusEnum.read -> {
                setMsgReadState(1)
            }
            MsgStatusEnum.unread -> {
                setMsgReadState(0)
            }

            else -> {

            }
        }
    }

    /**
     * The tag is held only by this wrapper and is never written to the entity.
     */
    private var tagObject: Any? = null


}
