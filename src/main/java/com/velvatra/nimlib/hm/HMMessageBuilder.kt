/*
 * Builds an attachment message for a session by passing the target, the session type's value and
 * the attachment to HMessageBuilder.createAttachmentMessage, and returns the message it creates.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.adapter.message.HMessageBuilder
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.SessionInfo
import com.velvatra.imservice.sdk.IMessageBuilder

class HMMessageBuilder : IMessageBuilder {
    override fun buildMessage(
        toSessionInfo: SessionInfo,
        sessionType: SessionTypeEnum,
        attachment: MsgAttachment
    ): IMessage {
        // A supported dispatch returns its own IMessage in place of the built one.
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(toSessionInfo, sessionType, attachment), this, false, 14841, 9)
        if (result.isSupported) {
            return result.result as IMessage
        }
        AppMethodBeat.i(43152)
        // Passes the session type as sessionType.value, not as the enum itself.
        val iMessage =
            HMessageBuilder.createAttachmentMessage(toSessionInfo, sessionType.value, attachment)
        AppMethodBeat.o(43152)
        return iMessage
    }
}
