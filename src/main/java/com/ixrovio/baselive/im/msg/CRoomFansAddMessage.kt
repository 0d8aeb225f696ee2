/*
 * Parses a fan-club join notice and turns the sender's name and the server-supplied text into
 * spans. parseData must run before build, because build reads only the fields that parseData
 * filled. In rich format the name goes to userPack and the text alone to content; in plain format
 * both go into content, name first.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 粉丝团加入
 */
class CRoomFansAddMessage : AbsCRoomMessage(11424) {
    var contentStr: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12799, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31549)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        // The display text comes from the "text" key, and build falls back to an empty string when
        // it is null.
        contentStr = data.getString("text")
        nameColor = data.getString("nameColor")
        userId = data.getString("userId")
        parseLabelList(data)
        AppMethodBeat.o(31549)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12799, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(31552)
        // Unlike the enter message, this stores the flag exactly as it was passed in.
        this.richFormat = richFormat
        if (richFormat) {
            val builder = SpanUtils()
            buildName(builder, userNameSecret())
            userPack = builder.create()
            val contentBuilder = SpanUtils()
            // Both layouts colour the text with LiveColorHelper.getExcMsgColor rather than the
            // general message colour.
            contentBuilder.append(contentStr ?: "").setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = contentBuilder.create()
        } else {
            val builder = SpanUtils()
            buildName(builder, userNameSecret())
            builder.append(contentStr ?: "").setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = builder.create()
        }
        AppMethodBeat.o(31552)
        return this
    }

}
