/*
 * Builds the AccessMessage objects for whiteboard commands: create, join, leave, dismiss and send.
 * Every builder sets type 245, flags 4 and an empty header list, and takes its subtype from
 * CommandEnum. The first four builders put their string arguments into a JSON object with
 * one-letter keys and turn it into bytes. The send builder uses the caller's bytes as the body
 * instead. Each method first asks PatchDispatcher and returns that result when it reports the call
 * as supported. No state is shared, so the builders can be called in any order.
 */
package com.velvatra.mercury.library.whiteboard

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import java.util.ArrayList

object RTSAccessMessageBuilder {

    /**
     * The body holds only the name under key n; for example, name room1 gives {"n":"room1"}.
     */
    fun buildDismissMessage(name: String): AccessMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(name), this, false, 17419, 4)
        if (patchResult.isSupported) {
            return patchResult.result as AccessMessage
        }
        AppMethodBeat.i(51408);
        val message = AccessMessage()
        message.type = 245
        message.subType = CommandEnum.CLIENT_WHITEBOARD_DISMISS.command
        message.flags = 4
        message.headers = ArrayList()

        val jsonObject = JSONObject()
        jsonObject["n"] = name
        // Kotlin's toByteArray defaults to UTF-8, so the body is the UTF-8 encoding of the JSON
        // text.
        message.body = JSON.toJSONString(jsonObject).toByteArray()
        AppMethodBeat.o(51408);
        return message
    }

    /**
     * The body carries the name under n and the uid under u, such as n=room1 and u=42 in one JSON
     * object.
     */
    fun buildJoinMessage(name: String, uid: String): AccessMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(name, uid), this, false, 17419, 1)
        if (patchResult.isSupported) {
            return patchResult.result as AccessMessage
        }
        AppMethodBeat.i(51405);
        val message = AccessMessage()
        message.type = 245
        message.subType = CommandEnum.CLIENT_WHITEBOARD_JOIN.command
        message.flags = 4
        message.headers = ArrayList()

        val jsonObject = JSONObject()
        jsonObject["n"] = name
        jsonObject["u"] = uid
        message.body = JSON.toJSONString(jsonObject).toByteArray()
        AppMethodBeat.o(51405);
        return message
    }

    /**
     * The body has the same shape as the dismiss message, with only the name under n; only the
     * subtype tells the two apart.
     */
    fun buildLeaveMessage(name: String): AccessMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(name), this, false, 17419, 3)
        if (patchResult.isSupported) {
            return patchResult.result as AccessMessage
        }
        AppMethodBeat.i(51407);
        val message = AccessMessage()
        message.type = 245
        message.subType = CommandEnum.CLIENT_WHITEBOARD_LEAVE.command
        message.flags = 4
        message.headers = ArrayList()

        val jsonObject = JSONObject()
        jsonObject["n"] = name
        message.body = JSON.toJSONString(jsonObject).toByteArray()
        AppMethodBeat.o(51407);
        return message
    }

    /**
     * Adds ext under e next to n and u. Because ext is a String, it is stored as a JSON string
     * value even if it holds JSON text itself.
     */
    fun buildCreateMessage(name: String, uid: String, ext: String): AccessMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(name, uid, ext), this, false, 17419, 0)
        if (patchResult.isSupported) {
            return patchResult.result as AccessMessage
        }
        AppMethodBeat.i(51404);
        val message = AccessMessage()
        message.type = 245
        message.subType = CommandEnum.CLIENT_WHITEBOARD_CREATE.command
        message.flags = 4
        message.headers = ArrayList()

        val jsonObject = JSONObject()
        jsonObject["n"] = name
        jsonObject["u"] = uid
        jsonObject["e"] = ext
        message.body = JSON.toJSONString(jsonObject).toByteArray()
        AppMethodBeat.o(51404);
        return message
    }

    /**
     * Unlike the other builders, nothing is wrapped in JSON; the given bytes are set as the body
     * as they are.
     */
    fun buildSendMessage(byteArray: ByteArray): AccessMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(byteArray), this, false, 17419, 2)
        if (patchResult.isSupported) {
            return patchResult.result as AccessMessage
        }
        AppMethodBeat.i(51406);
        val message = AccessMessage()
        message.type = 245
        message.subType = CommandEnum.CLIENT_WHITEBOARD_SEND.command
        message.flags = 4
        message.headers = ArrayList()
        message.body = byteArray
        AppMethodBeat.o(51406);
        return message
    }
}
