/*
 * Room message 11443 that shows a user signing up for the strawberry-feeding game. parseData fills
 * the sender fields, labels and count from JSON. build runs after parseData because it renders
 * username. Rich format puts the name and the sign-up text into separate spans; plain format joins
 * them in one.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class StrawberryApplyMessage : AbsCRoomMessage(11443) {

    var count: Int = 0

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25420)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        // Labels are read here so buildName can draw them next to the name.
        parseLabelList(data)
        count = data.getIntValue("count")
        AppMethodBeat.o(25420)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        AppMethodBeat.i(25421)
        super.build(richFormat)
        // Rich format stores the name in userPack and leaves only the coloured sign-up text in
        // content.
        if (richFormat) {
            val userPack = SpanUtils()
            buildName(userPack, username)
            this.userPack = userPack.create()

            val content = SpanUtils()
            content.append("报名喂草莓游戏").setForegroundColor(LiveColorHelper.getExcMsgColor())
            this.content = content.create()
        } else {
            val content = SpanUtils()
            // The trailing space keeps the name apart from the sign-up text when both share one
            // span.
            buildName(content, "$username ")
            content.append("报名喂草莓游戏").setForegroundColor(LiveColorHelper.getExcMsgColor())
            this.content = content.create()
        }
        AppMethodBeat.o(25421)
        return this
    }
}
