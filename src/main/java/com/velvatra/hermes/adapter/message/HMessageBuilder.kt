/*
 * Builds new session message entities and attachment messages for sending.
 * createSessionMessageEntity fills an HMessageEntity with a fresh id, the logged-in account as
 * sender, the synced time and zeroed send and read states. It then serializes an HmSessionInfoExt
 * describing both sides of the conversation into hmSI. createAttachmentMessage reuses that entity,
 * sets its type and content from the attachment, and wraps it in an HMMessage. Both methods first
 * ask PatchDispatcher and return its result instead when it reports isSupported.
 */
package com.velvatra.hermes.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.util.TimeSync
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.MsgIdGenerator
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSetting
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.model.SessionInfo

object HMessageBuilder {

    fun createSessionMessageEntity(sInfo: SessionInfo, sessionType: Int): HMessageEntity {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(sInfo, sessionType),
            this,
            false, 15150, 6
        )
        // A supported dispatch replaces the whole body, so none of the fields below are set on
        // that path.
        if (patchResult.isSupported) {
            return patchResult.result as HMessageEntity
        }

        AppMethodBeat.i(58772)
        val entity = HMessageEntity(MsgIdGenerator.nextMsgId())
        entity.sessionId = sInfo.getSessionId()
        entity.fromAccId = UserManager.accountId
        entity.sessionType = sessionType
        entity.sendTime = TimeSync.currentTime()
        entity.channelType = 1
        entity.msgSendState = 0
        entity.readState = 0
        entity.msgSetting = HMessageSetting()

        val ext = HmSessionInfoExt()
        // The current user's own info may be null; siv then falls back to 0 and the user's name
        // and avatar stay null.
        val user = SessionCenter.getOrCreate(UserManager.accountId).sessionInfo.getCurrentSessionInfo()
        // When sending, the current user is the from side and sInfo is the to side; otherwise the
        // roles swap, and siv only carries sInfo's version when sessionType is 0.
        if (sInfo.isSendMsg()) {
            ext.setSiv(user?.version ?: 0L)
            ext.setFromAvatar(user?.avatar)
            ext.setFromName(user?.name)
            ext.setToAvatar(sInfo.getAvatar())
            ext.setToName(sInfo.getName())
        } else {
            if (sessionType == 0) {
                ext.setSiv(sInfo.getVersion())
            }
            ext.setFromAvatar(sInfo.getAvatar())
            ext.setFromName(sInfo.getName())
            ext.setToAvatar(user?.avatar)
            ext.setToName(user?.name)
        }

        // Team fields are added on top of the from/to fields, so for sessionType 1 sInfo's name
        // and avatar are stored twice.
        if (sessionType == 1) {
            ext.setTeamName(sInfo.getName())
            ext.setTeamAvatar(sInfo.getAvatar())
            ext.setTeamVersion(sInfo.getVersion())
        }
        entity.hmSI = JsonUtil.toJsonString(ext)
        AppMethodBeat.o(58772)
        return entity
    }

    fun createAttachmentMessage(
        sInfo: SessionInfo,
        sessionType: Int,
        attachment: MsgAttachment
    ): IMessage {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(sInfo, sessionType, attachment),
            this,
            false, 15150, 5
        )
        if (patchResult.isSupported) {
            return patchResult.result as IMessage
        }
        AppMethodBeat.i(58769)
        val entity = createSessionMessageEntity(sInfo, sessionType)
        entity.type = 100
        entity.content = attachment.toJson(false)

        val message = HMMessage(entity, false)
        // The attachment object is also set on the message, so callers need not parse it back from
        // the JSON content.
        message.setAttachment(attachment)
        AppMethodBeat.o(58769)
        return message
    }
}
