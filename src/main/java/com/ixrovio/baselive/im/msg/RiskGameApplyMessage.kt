/*
 * Message of type 11451 that parses a user's profile fields, label list, queueCount and an
 * optional content text, then renders them as spans. parseData must run before build, because
 * build reads the username and contentTex that parseData fills. With rich format, the name and the
 * text become two separate spans, userPack and content. Otherwise both are joined into the single
 * content span.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RiskGameApplyMessage : AbsCRoomMessage(11451) {
    var count = 0
    var queueCount = 0
    /**
     * Default text, kept when the payload has no content key. The setter returns early, leaving
     * the field unchanged, when the dispatch reports support.
     */
    var contentTex = "报名大冒险游戏"
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 13122, 0).isSupported) {
                return
            }
            AppMethodBeat.i(44902)
            field = value
            AppMethodBeat.o(44902)
        }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13122, 1).isSupported) {
            return
        }
        AppMethodBeat.i(45255)
        super.parseData(data)
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        queueCount = data.getIntValue("queueCount")
        // The let keeps the default when content is missing, since getString returns null then.
        data.getString("content")?.let { contentTex = it }
        AppMethodBeat.o(45255)
    }


    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13122, 2)
        if (proxy.isSupported) {
            return proxy.result as CRoomMessage
        }

        AppMethodBeat.i(45257)
        super.build(richFormat)
        // Both branches colour only the text with getExcMsgColor; the name's styling comes from
        // buildName.
        if (richFormat) {
            val userPack = SpanUtils()
            buildName(userPack, "$username: ")
            this.userPack = userPack.create()

            val content = SpanUtils()
            content.append(contentTex).setForegroundColor(LiveColorHelper.getExcMsgColor())
            this.content = content.create()
        } else {
            val content = SpanUtils()
            buildName(content, "$username: ")
            content.append(contentTex).setForegroundColor(LiveColorHelper.getExcMsgColor())
            this.content = content.create()
        }
        AppMethodBeat.o(45257)
        return this
    }

}
