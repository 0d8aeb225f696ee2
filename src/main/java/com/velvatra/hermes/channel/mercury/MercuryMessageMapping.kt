/*
 * Converts between Mercury tunnel payloads and the channel's MessageInstant model.
 * fromMercuryMessage reads the raw message body as UTF-8 JSON. fromMessage builds a MessageInstant
 * from an IMessage, wraps text content as JSON, records the uuid in the extension data and
 * attaches the setting from defaultSetting. Each function first asks PatchDispatcher and, when it
 * reports isSupported, returns that result instead of running its own body.
 */
package com.velvatra.hermes.channel.mercury

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MessageSetting
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import org.json.JSONObject
import java.util.HashMap
import kotlin.text.Charsets

object MercuryMessageMapping {
    fun fromMercuryMessage(mercuryMessage: MercuryMessage): MessageInstant? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(mercuryMessage), this, false, 15297, 0)
        if (patchResult.isSupported) {
            return patchResult.result as MessageInstant?
        }
        AppMethodBeat.i(64008);
        // A null body yields a null result; otherwise the bytes are decoded as UTF-8 text before
        // JSON parsing.
        val data = mercuryMessage.body?.toString(Charsets.UTF_8)
        var messageData: MessageInstant? = null
        if (data != null) {
            // The anonymous TypeToken subclass carries the MessageInstant type for Gson-style
            // deserialization.
            messageData = JsonUtil.fromJsonType<MessageInstant>(data,
                object : TypeToken<MessageInstant>() {})
            // The full raw payload is logged, but only when a body was present.
            HLogUtil.info("MessageDataMapping", "msg:${data}")
        }
        AppMethodBeat.o(64008);
        return messageData
    }

    fun fromMessage(iMessage: IMessage, hmSI: String?): MessageInstant {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(iMessage, hmSI), this, false, 15297, 1)
        if (patchResult.isSupported) {
            return patchResult.result as MessageInstant
        }
        AppMethodBeat.i(64054);
        // Text content is wrapped so that the body is JSON, e.g. content hi becomes {"msg":"hi"};
        // other message types pass their content through unchanged.
        val body = if (iMessage.msgType == MsgTypeEnum.text) {
            JSONObject().put("msg", iMessage.content).toString()
        } else {
            iMessage.content
        }

        // Adds messageId, set to the uuid, to the map returned by remoteExtension, or to a new map
        // when that is null; the map is then serialized with JsonUtil.
        val data = (iMessage.remoteExtension ?: HashMap()).apply {
            put("messageId", iMessage.uuid)
        }

        // Arguments are positional; hmSI is passed through as given, and the channel type code is
        // read from ChannelSocket at call time.
        val messageInstant = MessageInstant(
            iMessage.sessionId,
            null,
            iMessage.uuid,
            iMessage.fromAccount,
            iMessage.msgType.value,
            JsonUtil.toJsonString(data),
            body,
            iMessage.time,
            0,
            0,
            defaultSetting(),
            hmSI,
            ChannelSocket.getTypeCode(),
            iMessage.sessionType.value,
            iMessage.parentType
        )

        AppMethodBeat.o(64054);
        return messageInstant
    }

    fun defaultSetting(): MessageSetting {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15297, 2)
        if (patchResult.isSupported) {
            return patchResult.result as MessageSetting
        }
        AppMethodBeat.i(64075);
        // All three flags are enabled, and a new instance is built on every unpatched call.
        val setting = MessageSetting(
            true,
            true,
            true
        )
        AppMethodBeat.o(64075);
        return setting
    }
}
