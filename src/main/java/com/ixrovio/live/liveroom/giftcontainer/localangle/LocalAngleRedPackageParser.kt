/*
 * Turns one JSON object into a list with exactly one red-packet world message. The message copies
 * four string fields and takes its uid from the local user manager rather than from the payload.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketWorldMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.user.LiveUserManager

/**
 * 红包
 */
class LocalAngleRedPackageParser() : BaseLocalAngleMsgParser<JSONObject>() {

    override fun parse(t: JSONObject): MutableList<AbsCRoomMessage> {
        AppMethodBeat.i(100883)
        val message = CRoomRedPacketWorldMessage()
        // Absent keys leave these fields null, since getString returns null for them.
        message.username = t.getString("username")
        message.recUsername = t.getString("recUsername")
        message.giftIcon = t.getString("giftIcon")
        message.liveRoomId = t.getString("liveRoomId")
        val userManager = LiveUserManager.getInstance()
        // Reflects whatever uid5 the manager holds when parse runs, not a value sent in t.
        message.uid = userManager.uid5
        val arrayList = mutableListOf<AbsCRoomMessage>(message)
        AppMethodBeat.o(100883)
        return arrayList
    }
}
