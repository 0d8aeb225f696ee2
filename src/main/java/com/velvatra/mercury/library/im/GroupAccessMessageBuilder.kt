/*
 * Builds the outgoing AccessMessage for a group message, using fixed type and flags, the group IM
 * subtype command and one chat room header whose value is JSON holding the group id, with the
 * payload as the body. GroupMessageListener is the callback type taking a group id and a payload.
 */
package com.velvatra.mercury.library.im

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.policy.VersionPolicy
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum

typealias GroupMessageListener = ((String, ByteArray) -> Unit)

internal object GroupAccessMessageBuilder {

    fun build(groupId: String, data: ByteArray): AccessMessage {
        val accessMessage = AccessMessage()
        accessMessage.type = 245
        accessMessage.subType = CommandEnum.CLIENT_IM_GROUP.command
        accessMessage.flags = 4
        val nhe = NextHeaderEnum.CHATROOM
        val obj = JSONObject()
        obj["groupid"] = groupId
        // For groupId g1 this yields {"groupid":"g1"}.
        val s = JSON.toJSONString(obj)
        val headers: Array<Header> = arrayOf(Header(nhe, s))
        accessMessage.headers = arrayListOf(*headers)
        accessMessage.body = data
        // Runs only when a tunnel exists; with no tunnel the body is left as given.
        Mercury.instance.tunnel?.let { VersionPolicy.trimOversizedBody(accessMessage, it) }
        return accessMessage
    }
}
