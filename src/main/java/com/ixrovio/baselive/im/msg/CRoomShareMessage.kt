/*
 * Models the live-room message saying that a user shared the room, defaulting to type 11204 while
 * subclasses may pass another type. parseData copies the sender's profile fields, with fallback
 * keys for some of them. build renders the share phrase either split into a name part and a
 * content part or as one line, depending on richFormat.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

open class CRoomShareMessage @JvmOverloads constructor(type: Int = 11204) : AbsCRoomMessage(type) {

    init {
        AppMethodBeat.i(32610);
        AppMethodBeat.o(32610)
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12846, 0).isSupported) return
        AppMethodBeat.i(32607);
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isOwner = data.getBooleanValue("isOwner")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        // The alternate keys name, vipLevel and anchorVipLevel are each read only when the primary
        // key gave null or an empty string.
        if (username.isNullOrEmpty()) {
            username = data.getString("name")
        }
        if (levelIcon.isNullOrEmpty()) {
            levelIcon = data.getString("vipLevel")
        }
        if (anchorLevelIcon.isNullOrEmpty()) {
            anchorLevelIcon = data.getString("anchorVipLevel")
        }
        AppMethodBeat.o(32607)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12846, 1)
        if (patchResult.isSupported) return patchResult.result as CRoomMessage
        AppMethodBeat.i(32609);
        // Whatever super.build puts into content is replaced below by one of the two branches.
        super.build(richFormat)
        // In rich format the name goes to userPack without a trailing space and content holds only
        // the phrase; in plain format both go into content, separated by a space.
        if (richFormat) {
            val nameBuilder = SpanUtils()
            buildName(nameBuilder, userNameSecret())
            userPack = nameBuilder.create()
            val contentBuilder = SpanUtils()
            contentBuilder.append("分享了直播间").setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = contentBuilder.create()
        } else {
            val builder = SpanUtils()
            buildName(builder, userNameSecret().plus(" "))
            builder.append("分享了直播间").setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = builder.create()
        }
        AppMethodBeat.o(32609)
        return this
    }
}
