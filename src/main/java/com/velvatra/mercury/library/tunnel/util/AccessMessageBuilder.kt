/*
 * Builds the AccessMessage objects the tunnel sends, one function per command. Each builder
 * creates a fresh message and fills in its type, subType, flags, headers and body. Bodies are
 * either JSON objects serialized with fastjson or raw bytes passed in by the caller. Apart from
 * the empty message, every builder uses type 245 and flags 4, and they differ only in subType,
 * headers and body. Only the handshake reads shared state, Config and Common.paused, and three
 * builders take a new MessageId.nextId() for each message.
 */
package com.velvatra.mercury.library.tunnel.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.model.AuthHeader
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum

object AccessMessageBuilder {
    /**
     * Callers reach the object as AccessMessageBuilder.instance.
     */
    @JvmField
    val instance: AccessMessageBuilder = this

    /**
     * The type argument goes into the body under "t". It does not set msg.type, which is always
     * 245 here.
     */
    fun buildHandShakeMessage(type: Int): AccessMessage {
        val msg = AccessMessage()
        msg.type = 245
        msg.subType = CommandEnum.CLIENT_HAND_SHAKE.command
        msg.flags = 4
        msg.headers = arrayListOf(
                Header(
                        NextHeaderEnum.MSG_ID.type.toByte(),
                        MessageId.nextId().toString()
                )
        )

        val body = JSONObject()
        // Config parameters are copied in first, so if Config also supplies "t" or "b", the values
        // set below replace them.
        body.putAll(Config.handShakeParams())
        body["t"] = type
        // "b" is 1 when Common.paused is true and 0 otherwise.
        body["b"] = if (Common.paused) 1 else 0

        // Kotlin's toByteArray() encodes the string as UTF-8.
        msg.body = JSON.toJSONString(body).toByteArray()
        return msg
    }


    /**
     * Only type is set, to 0. Headers, body and the other fields keep whatever defaults
     * AccessMessage gives them.
     */
    fun buildEmptyMessage(): AccessMessage {
        val msg = AccessMessage()
        msg.type = 0
        return msg
    }

    fun buildAckMessage(messageIds: Array<String>): AccessMessage {
        val msg = AccessMessage()
        msg.type = 245
        msg.subType = CommandEnum.CLIENT_ACK.command
        msg.flags = 4
        val arr = JSONArray()
        for (id in messageIds) {
            arr.add(id)
        }
        // The acknowledged ids travel in a single header as a JSON array string, for example
        // ["7","9"], and the body stays empty. An empty input array gives "[]".
        msg.headers = arrayListOf(Header(NextHeaderEnum.ACK_MSG_ID.type.toByte(), JSON.toJSONString(arr)))
        msg.body = ByteArray(0)
        return msg
    }

    /**
     * The access token is put only in the AUTH header and never in the body. The other four
     * arguments form the "data" object of a body whose "type" is "userinfo".
     */
    fun buildUserInfoMessage(uid : String, isLogout : Boolean, a : Int, accId : String, accessToken : String): AccessMessage {
        val msg = AccessMessage()
        msg.type = 245
        msg.subType = CommandEnum.CLIENT_PUSH.command
        msg.flags = 4
        val idHeaders = arrayListOf(
            Header(NextHeaderEnum.MSG_ID.type.toByte(), MessageId.nextId().toString()),
            Header(NextHeaderEnum.ACK_LEVEL.type.toByte(), "1")
        )
        // The AUTH header holds AuthHeader(accessToken) serialized to JSON and is added after the
        // MSG_ID and ACK_LEVEL headers.
        idHeaders.add(Header(NextHeaderEnum.AUTH.type.toByte(), JSON.toJSONString(AuthHeader(accessToken))))


        msg.headers = idHeaders


        val body = JSONObject()
        val userInfo = JSONObject()
        userInfo["uid"] = uid
        userInfo["isLogout"] = isLogout
        userInfo["a"] = a
        userInfo["accId"] = accId

        body["type"] = "userinfo"
        body["data"] = userInfo

        msg.body = JSON.toJSONString(body).toByteArray()
        return msg
    }

    fun buildProbeMessage(): AccessMessage {
        val msg = AccessMessage()

        msg.type = 245
        msg.subType = CommandEnum.CLIENT_PROBE.command
        msg.flags = 4
        msg.headers = ArrayList()
        // Serializing an empty JSONObject gives the two bytes "{}", not an empty array.
        msg.body = JSON.toJSONString(JSONObject()).toByteArray()
        return msg
    }

    fun buildAppStateMessage(foreground: Boolean): AccessMessage {
        val msg = AccessMessage()

        msg.type = 245
        msg.subType = CommandEnum.CLIENT_PUSH.command
        msg.flags = 4
        // Uses the same MSG_ID plus ACK_LEVEL "1" header pair as buildUserInfoMessage, but with no
        // AUTH header.
        val idHeaders = arrayListOf(
            Header(NextHeaderEnum.MSG_ID.type.toByte(), MessageId.nextId().toString()),
            Header(NextHeaderEnum.ACK_LEVEL.type.toByte(), "1")
        )
        msg.headers = idHeaders

        val body = JSONObject()
        val appState = JSONObject()
        appState["foreground"] = foreground

        body["type"] = "appstate"
        body["data"] = appState

        msg.body = JSON.toJSONString(body).toByteArray()
        return msg
    }

    fun buildSyncSessionsMessage(body: ByteArray, id: String, accessToken: String): AccessMessage {
        val msg = AccessMessage()

        msg.type = 245
        msg.subType = CommandEnum.CLIENT_IM_SYNC_SESSIONS.command
        msg.flags = 4
        // The REQ_RESP_ID header is built from the enum itself and the raw bytes of id, while the
        // AUTH header uses the type byte and a string.
        msg.headers = arrayListOf(Header(NextHeaderEnum.REQ_RESP_ID, id.toByteArray()), Header(NextHeaderEnum.AUTH.type.toByte(), JSON.toJSONString(AuthHeader(accessToken))))

        // The caller's bytes are stored as given, with no JSON wrapping.
        msg.body = body
        return msg
    }

    fun buildP2pMessage(body: ByteArray): AccessMessage {
        val msg = AccessMessage()

        msg.type = 245
        msg.subType = CommandEnum.CLIENT_IM_P2P.command
        msg.flags = 4
        // No headers at all, so this message carries no MSG_ID from MessageId.
        msg.headers = arrayListOf()

        msg.body = body
        return msg
    }

    fun buildReceiveAckMessage(body: ByteArray): AccessMessage {
        val msg = AccessMessage()

        msg.type = 245
        msg.subType = CommandEnum.CLIENT_IM_RECEIVE_ACK.command
        msg.flags = 4
        // Like buildP2pMessage, it has an empty header list, and the caller's body is used
        // unchanged.
        msg.headers = arrayListOf()

        msg.body = body
        return msg
    }
}
