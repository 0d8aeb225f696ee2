/*
 * Converts between the network models (MessageInstant, SessionIncr, SessionInfo,
 * SessionVersionInfo, HmSessionInfoExt), the database entities and the SDK-facing wrappers
 * HMMessage, HMSession and HMUserInfo. The main path turns a message into an HMessageEntity, and
 * then updateMsgInfo and updateHMMessage copy its last-message fields and display info (name,
 * avatar, version) into an HSessionEntity. When the stored session version is positive, info taken
 * from a message replaces it only if the message carries a higher version. Several conversions
 * read global state: UserManager.accountId, the optional HermesSDK.messageTransformer and
 * lastContactParser hooks, and SessionCenter's no-disturb list.
 */
package com.velvatra.hermes.adapter

import android.text.TextUtils
import com.google.gson.Gson
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.adapter.utils.isSelfMsg
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MessageSetting
import com.velvatra.hermes.channel.repository.model.SessionIncr
import com.velvatra.hermes.channel.repository.model.SessionInfo
import com.velvatra.hermes.channel.repository.model.SessionVersionInfo
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.MsgIdGenerator
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSetting
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgDirectionEnum
import org.json.JSONObject
import unnamed.getIntValue

/**
 * convert message instance to HMessageEntity instance
 */
internal fun MessageInstant.convertHMessageEntity(
    sessionId: String,
    imSessionType: Int
): HMessageEntity {

    // A null or empty clientMsgId is replaced by a freshly generated id, so the entity never gets
    // an empty message id.
    var msgId = clientMsgId
    if (msgId.isNullOrEmpty()) {
        msgId = MsgIdGenerator.nextMsgId()
    }
    val msgEntity = HMessageEntity(msgId)
    msgEntity.serverMsgId = serverMsgId
    msgEntity.sessionId = sessionId
    msgEntity.fromAccId = fromAccId
    msgEntity.type = type
    msgEntity.content = content
    msgEntity.sendTime = sendTime
    msgEntity.msgExtStatus = msgExtStatus
    msgEntity.readState = readState
    msgEntity.sessionType = imSessionType
    msgEntity.hmSI = hmSI

    msgEntity.channelType = source

    msgEntity.msgSetting = msgSetting.toHMessageSetting()

    // With a transformer registered, the ext map goes through it. Direction is Out when the sender
    // is the current account and In otherwise, and the result is written back to ext as JSON.
    // Without a transformer, ext is stored unchanged.
    HermesSDK.messageTransformer?.let {
        val msgDirection =
            if (UserManager.accountId == fromAccId) {
                MsgDirectionEnum.Out
            } else {
                MsgDirectionEnum.In
            }
        val resultMap = it(msgDirection, JSONHelper.stringToMap(ext) ?: emptyMap())
        msgEntity.ext = JSONHelper.mapToJsonString(resultMap)
        // The parent set type comes from the "sessionType" key of the final ext map. It defaults
        // to 0 when the key is absent or the ext string does not parse into a map.
        msgEntity.sessionParentSetType = (resultMap?.getIntValue("sessionType") ?: 0)
    } ?: run {
        msgEntity.ext = ext
        val map = JSONHelper.stringToMap(ext)
        msgEntity.sessionParentSetType = (map?.getIntValue("sessionType") ?: 0)
    }
    return msgEntity
}

/**
 * Copies only the three flags shown onto a new HMessageSetting.
 */
internal fun MessageSetting.toHMessageSetting() =
    HMessageSetting().apply {
        this.syncEnabled = this@toHMessageSetting.syncEnabled
        this.shouldBeCounted = this@toHMessageSetting.shouldBeCounted
        this.persistEnable = this@toHMessageSetting.persistEnable
    }

/**
 * convert HMessageEntity list to IMessage List
 */
internal fun List<HMessageEntity>?.toHMMessageList(): MutableList<IMessage>? {
    // A null list gives null rather than an empty list, so callers can tell "no result" from "no
    // messages".
    if (this == null) return null
    val messageList = ArrayList<IMessage>(size)
    this.forEach {
        messageList.add(HMMessage(it))
    }
    return messageList
}

/**
 * convert SessionIncr to HSessionEntity
 */
internal fun SessionIncr.convertSessionEntity(message: HMMessage?): HSessionEntity? {
    val sessionId = this.sessionId
    // Without a session id no entity can be built, so callers must handle the null result.
    if (sessionId.isNullOrEmpty()) {
        return null
    }
    return HSessionEntity(sessionId).also {
        it.apply {
            anotherUid = this@convertSessionEntity.anotherUid
            sessionType = imSessionType
            isTop = this@convertSessionEntity.isTop
            isNoDisturb = this@convertSessionEntity.isNoDisturb
            parentSetType = this@convertSessionEntity.parentType
            // syncTime is the last message's send time, or 0 when no message is given.
            syncTime = (message?.message?.sendTime ?: 0L)
            this.unreadCount = this@convertSessionEntity.unreadCount
            isLastMsgSyncFinish = this@convertSessionEntity.isEnd
            isDelete = 0
            sessionType = imSessionType
            teamAtMsg = this@convertSessionEntity.teamAtMsg?.let { atMe ->
                JsonUtil.toJsonString(atMe)
            }
            // This also sets lastContent and the last-message fields. With a null message it falls
            // back to the no-message placeholder for this parentType.
            it.updateHMMessage(message, this@convertSessionEntity.parentType)

            // Runs after updateHMMessage, so server-supplied session info overrides any info taken
            // from the message's hmSI.
            this@convertSessionEntity.imSessionInfo?.let { info ->
                imSessionInfo = info.convertSessionInfo()
            }
            draft = null
        }
    }
}

internal fun SessionInfo.convertSessionInfo(): HSessionBaseInfo = HSessionBaseInfo().also {
    it.name = this.name
    it.avatar = this.avatar
    it.version = this.version
}

internal fun HBookmarkEntity.convertTimeRange(): TimeRange = TimeRange(this.beginSyncTime, this.endSyncTime)

/**
 * Wraps the entity in HMMessage so that both the null and the non-null case go through
 * updateHMMessage. A null sessionParentSetType lets the message's own value apply.
 */
internal fun HSessionEntity.updateMsgInfo(msgInfo: HMessageEntity?, sessionParentSetType: Int? = null): Boolean {
    return if (msgInfo != null) {
        updateHMMessage(HMMessage(msgInfo), sessionParentSetType)
    } else {
        updateHMMessage(null, sessionParentSetType)
    }
}

/**
 * update hsession entity by hmmessage
 */
internal fun HSessionEntity.updateHMMessage(hmMessage: HMMessage?, sessionParentSetType: Int? = null): Boolean {
    // lastMessage is overwritten even when it is null, which clears the previous last message.
    val msg = hmMessage?.message
    this.lastMessage = msg
    if (hmMessage != null && msg != null) {
        this.lastContent = HermesSDK.lastContactParser?.getLastContactText(hmMessage)
        this.lastMsgTime = msg.sendTime
        this.lastMsgType = msg.type
        this.lastMsgSendState = msg.msgSendState
        // An explicit parent type wins over the one stored on the message.
        this.parentSetType = sessionParentSetType ?: msg.sessionParentSetType
        this.sessionType = msg.sessionType
        this.lastMsgId = msg.msgId
        // Snapshot of the current info, taken before any overwrite, for the version comparison
        // further down.
        val sessionInfo = this.imSessionInfo
        try {
            // hmSI is parsed into HmSessionInfoExt. A parse failure is caught and logged below,
            // and imSessionInfo then keeps its previous value.
            JsonUtil.fromJsonClass(msg.hmSI, HmSessionInfoExt::class.java)?.let {
                it.toSessionBaseInfo(msg.sessionType, msg.isSelfMsg)?.let { info ->

                    this.imSessionInfo = info
                    // In the sessionType 1 branch (team fields), a missing avatar or name is
                    // filled from the message ext's teamAvatar and teamName. optString returns an
                    // empty string for absent keys, so those fields can stay empty.
                    if (msg.sessionType == 1) {
                        // 优先取已有的，如果已有的为空再取本地存的
                        if (this.imSessionInfo.avatar.isNullOrEmpty() || this.imSessionInfo.name.isNullOrEmpty()) {
                            try {
                                msg.ext?.let { ext ->
                                    JSONObject(ext).let { ext ->
                                        if (this.imSessionInfo.avatar.isNullOrEmpty()) {
                                            this.imSessionInfo.avatar = ext.optString("teamAvatar")
                                        }
                                        if (this.imSessionInfo.name.isNullOrEmpty()) {
                                            this.imSessionInfo.name = ext.optString("teamName")
                                        }
                                        val teamVersion = ext.optLong("teamVersion")
                                        // teamVersion replaces the version only when positive,
                                        // because optLong yields 0 for a missing key.
                                        if (teamVersion > 0) {
                                            this.imSessionInfo.version = teamVersion
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                HLogUtil.reportEvent("updateMsgInfo", "updateMsgInfo", "group info error = ${e.message}", "ext=${msg.ext}")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            HLogUtil.error("Convert", "HSessionEntity updateMsgInfo, err:$e")
        }
        // 消息中的版本不高于已有版本时，保留已有的会话信息
        if (sessionInfo.version > 0 && this.imSessionInfo.version <= sessionInfo.version) {
            this.imSessionInfo = sessionInfo
        }
    } else {
        // With no message, the placeholder text comes from the parser, time and type are reset to
        // 0, and the send state is set to 1.
        this.lastContent = HermesSDK.lastContactParser?.getNoLastMsgContent(this.parentSetType)
        this.lastMsgTime = 0
        this.lastMsgType = 0
        this.lastMsgSendState = 1
    }
    return true
}

/**
 * 将当前会话的最后一条消息信息复制到父会话
 */
internal fun HSessionEntity.updateParentSession(parentSessionEntity: HSessionEntity): Boolean {
    // Only the last-message fields are copied; the parent's session info, unread count and type
    // stay as they were.
    parentSessionEntity.lastMessage = lastMessage
    parentSessionEntity.lastContent = lastContent
    parentSessionEntity.lastMsgTime = lastMsgTime
    parentSessionEntity.lastMsgType = lastMsgType
    parentSessionEntity.lastMsgSendState = lastMsgSendState
    return true
}

internal fun HSessionEntity.getLastMsgContent(msgInfo: HMessageEntity?): String? {
    return if (msgInfo != null) {
        // If msgInfo is null or the parser returns null, the no-message text for setType is used,
        // with the current lastContent passed along. With no parser registered, the result is
        // null.
        HermesSDK.lastContactParser?.getLastContactText(HMMessage(msgInfo))
    } else {
        null
    } ?: HermesSDK.lastContactParser?.getNoLastMsgContent(this.setType, this.lastContent)
}

internal fun HSessionBaseInfo?.isSessionInfoIncomplete(): Boolean {
    return if (this == null) {
        true
    } else {
        // A null info counts as incomplete, as does an empty avatar or an empty name.
        TextUtils.isEmpty(this.avatar) || TextUtils.isEmpty(this.name)
    }
}

/**
 * 判断会话信息是否无效
 * 判断的方式
 * 1. 判断session 中的用户信息是否有头像或者昵称
 * 2. 判断 session表中 ver 是否为0
 * 3. 普通session的json串是否为空
 */
internal fun HSessionEntity.isInvalid(): Boolean {
    // Any one condition is enough. The ext check applies only to sessionType 0.
    return this.imSessionInfo.isSessionInfoIncomplete() || this.imSessionInfo.version == 0L
            || ((sessionType == 0 && this.imSessionInfo.ext.isNullOrEmpty()))
}

internal fun List<HMessageEntity>.toHMMessage(): List<HMMessage> {
    val messageList = ArrayList<HMMessage>(size)
    for (i in 0 until size) {
        messageList.add(HMMessage(this[i]))
    }
    return messageList
}

internal fun List<HSessionEntity>.toHMSession(): List<HMSession> {
    val sessionList = ArrayList<HMSession>(size)
    for (i in 0 until size) {
        sessionList.add(HMSession(this[i]))
    }
    return sessionList
}

/**
 * For the user's own message the counterpart is the "to" side, otherwise the "from" side. Own
 * messages leave the version at the default of a new HSessionBaseInfo and ignore siv; other
 * messages use siv, or 0 when it is absent.
 */
internal fun HmSessionInfoExt.toSessionBaseInfo(
    sessionType: Int,
    isSelfMsg: Boolean
): HSessionBaseInfo {
    val sessionInfo = HSessionBaseInfo()
    if (sessionType == 1) {
        sessionInfo.avatar = teamAvatar
        sessionInfo.name = teamName
    } else {
        sessionInfo.avatar = if (isSelfMsg) toAvatar else fromAvatar
        sessionInfo.name = if (isSelfMsg) toName else fromName
    }
    sessionInfo.version = if (isSelfMsg) {
        sessionInfo.version
    } else {
        siv ?: 0
    }
    return sessionInfo
}

internal fun SessionVersionInfo.toSessionBaseInfo(): HSessionBaseInfo {
    val sessionInfo = HSessionBaseInfo()
    sessionInfo.avatar = avatar
    sessionInfo.name = name
    sessionInfo.version = version
    sessionInfo.ext = ext
    return sessionInfo
}

internal fun HMessageEntity.toSessionBaseInfo(): HSessionBaseInfo? {
    // Returns null when ext does not parse into a JSON object. The non-team branch sets no
    // version, so it keeps the default.
    val json = JsonUtil.toJsonObject(this.ext)
    return json?.let {
        val sessionInfo = HSessionBaseInfo()
        if (this.sessionType == 1) {
            sessionInfo.avatar = it.optString("teamAvatar")
            sessionInfo.name = it.optString("teamName")
            sessionInfo.version = it.optLong("teamVersion")
        } else {
            val isSelfMsg = this.isSelfMsg
            sessionInfo.avatar = if (isSelfMsg) it.optString("avatarTo") else it.optString("avatar")
            sessionInfo.name = if (isSelfMsg) it.optString("nameTo") else it.optString("name")
        }
        sessionInfo
    }
}

/**
 * convert HMessageEntity to HSessionEntity
 */
internal fun HMessageEntity.toSessionEntity(): HSessionEntity? {
    // Messages without a session id cannot create a session and yield null.
    if (sessionId.isNullOrEmpty()) {
        return null
    }
    return HSessionEntity(sessionId!!).also {
        it.sessionType = this.sessionType
        it.isTop = false
        // The no-disturb flag is looked up in the SessionCenter entry for the current account.
        it.isNoDisturb = SessionCenter.getOrCreate(UserManager.accountId).noDisturb.isNoDisturbSession(sessionId)
        it.parentSetType = this.sessionParentSetType
        it.syncTime = this.sendTime
        it.unreadCount = 0
        it.isLastMsgSyncFinish = true
        it.isDelete = 0
        it.draft = null
        it.teamAtMsg = null
        // Called without a parent override, so parentSetType is taken again from the message.
        // lastContent and session info are filled from the message as in updateHMMessage.
        it.updateMsgInfo(this)
    }
}

fun <T> HMSession.formatExtInfo(extClass: Class<T>?) {
    // With Any::class.java, extInfo is left as it is. A null class stores the raw ext string.
    // Otherwise Gson parses ext into the class, and a parse error is silently ignored, leaving
    // extInfo unchanged.
    if (extClass == Any::class.java) {
        return
    }
    extClass?.let {
        try {
            this.extInfo = Gson().fromJson(session.imSessionInfo.ext, it)
        } catch (e: Exception) {
        }
    } ?: kotlin.run {
        this.extInfo = session.imSessionInfo.ext
    }
}

internal fun Array<out HUserInfoEntity>.toParentMap(): Map<String, List<HUserInfoEntity>>? {
    // An empty array returns null instead of an empty map.
    return if (this.isEmpty()) {
        return null
    } else {
        val map = HashMap<String, MutableList<HUserInfoEntity>>()
        // Groups entries by parentId and keeps the input order within each group. Example: parents
        // A, B, A give {A: [first, third], B: [second]}.
        for (childHUserInfoEntity in this) {
            var childList = map[childHUserInfoEntity.parentId]
            if (childList == null) {
                childList = ArrayList()
                map[childHUserInfoEntity.parentId] = childList
            }
            childList.add(childHUserInfoEntity)
        }
        map
    }
}

internal fun List<HUserInfoEntity>.toHMUserInfoList(): List<HMUserInfo> =
    ArrayList<HMUserInfo>(this.size).apply {
        this@toHMUserInfoList.forEach {
            add(HMUserInfo(it))
        }
    }
