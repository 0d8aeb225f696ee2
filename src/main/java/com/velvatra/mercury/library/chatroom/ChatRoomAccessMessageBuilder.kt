/*
 * Builds the three outgoing chat-room AccessMessage frames: join, leave and send. Each method
 * first offers its arguments to PatchDispatcher and returns that result when it is supported.
 * Otherwise it fills a fresh message with the same type and flags, a subType for the command, a
 * header list and a body. Join carries an AUTH header holding the current access token and a UTF-8
 * JSON body. Leave carries no header and a JSON body with only the room id. Send carries a
 * CHATROOM header and the model's raw bytes, which may be trimmed against the current tunnel.
 */
package com.velvatra.mercury.library.chatroom

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.chatroom.model.ChatRoomMessageModel
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.policy.VersionPolicy
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum

object ChatRoomAccessMessageBuilder {
    fun buildJoinMessage(roomId: String, uid: String, appId: String, ext: String): AccessMessage {

        // When the dispatcher marks the call as supported, its result replaces the whole build and
        // none of the steps below run.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(roomId, uid, appId, ext), this, false, 17330, 0)
        if (result.isSupported) {
            return result.result as AccessMessage
        }
        AppMethodBeat.i(48055)
        val msg = AccessMessage()
        msg.type = 0xF5
        msg.subType = CommandEnum.CLIENT_CHATROOM_JOIN.command
        msg.flags = 4

        // auth next header
        val nextHeaderEnum = NextHeaderEnum.AUTH
        val headerJson = JSONObject()
        // A missing user or token gives an empty string rather than null, so the auth header JSON
        // always contains the token key.
        headerJson["token"] = Mercury.instance.userInfo?.accessToke ?: ""
        val headerJsonString = JSON.toJSONString(headerJson)
        msg.headers = arrayListOf(Header(nextHeaderEnum, headerJsonString))

        // join message
        val json = JSONObject()
        json["roomid"] = roomId
        json["uid"] = uid
        json["appid"] = appId
        json["ext"] = ext
        // The body is a JSON object with four string fields, such as roomid r1, uid u1, appid 7
        // and an empty ext, serialized and then encoded as UTF-8 bytes.
        msg.body = JSON.toJSONString(json).toByteArray(Charsets.UTF_8)
        AppMethodBeat.o(48055)
        return msg
    }

    fun buildLeaveMessage(roomId: String): AccessMessage {

        val result = PatchDispatcher.dispatch(arrayOf<Any?>(roomId), this, false, 17330, 1)
        if (result.isSupported) {
            return result.result as AccessMessage
        }
        AppMethodBeat.i(48057)
        val msg = AccessMessage()
        msg.type = 0xF5
        msg.subType = CommandEnum.CLIENT_CHATROOM_LEAVE.command
        msg.flags = 4

        // empty header
        msg.headers = ArrayList()

        // exit message
        val json = JSONObject()
        json["roomid"] = roomId
        msg.body = JSON.toJSONString(json).toByteArray(Charsets.UTF_8)
        AppMethodBeat.o(48057)
        return msg
    }

    fun buildSendMessage(model: ChatRoomMessageModel): AccessMessage {

        val result = PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 17330, 2)
        if (result.isSupported) {
            return result.result as AccessMessage
        }
        AppMethodBeat.i(48059)
        val msg = AccessMessage()
        msg.type = 0xF5
        msg.subType = CommandEnum.CLIENT_CHATROOM_SEND.command
        msg.flags = 4

        // chatroom next header
        val nextHeaderEnum = NextHeaderEnum.CHATROOM
        val headerJson = JSONObject()
        headerJson["roomid"] = model.roomId
        // The boolean ack flag is sent as the integer 1 or 0, so isAck true yields ack 1.
        headerJson["ack"] = if (model.isAck) 1 else 0
        val headerJsonString = JSON.toJSONString(headerJson)
        msg.headers = arrayListOf(Header(nextHeaderEnum, headerJsonString))

        // chat message
        msg.body = model.body

        // Trimming happens only when ChatRoom currently has a tunnel; with no tunnel, the body
        // goes out at full size.
        ChatRoom.instance.tunnel?.let { VersionPolicy.trimOversizedBody(msg, it) }
        AppMethodBeat.o(48059)
        return msg
    }
}
