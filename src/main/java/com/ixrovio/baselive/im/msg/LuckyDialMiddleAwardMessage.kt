/*
 * Reports that a user drew a prize in the lucky dial. parseData stores the sender, the prize name,
 * a jump scheme and the anchor's uid. build first runs the base build. Under rich format it also
 * keeps a name-only span in userPack. It then writes "name: drew prize" into content, and it adds
 * a take-award image unless the current user is the room's anchor.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转运中奖消息
 */
class LuckyDialMiddleAwardMessage : AbsCRoomMessage(11498) {
    /**
     * 奖励名称
     */
    var awards: String? = null

    /**
     * 跳转scheme
     */
    var jumpScheme: String? = null

    /**
     * 主播UID
     */
    var anchorUid: String? = null
    /**
     * parseLabelList runs before the name fields are set. It reads from data directly, so this
     * order does not affect it.
     */
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13010, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41012)
        super.parseData(data)
        parseLabelList(data)
        nameColor = data.getString("nameColor")
        username = data.getString("username")
        awards = data.getString("awards")
        jumpScheme = data.getString("jumpScheme")
        anchorUid = data.getString("anchorUid")
        avatar = data.getString("avatar")
        AppMethodBeat.o(41012)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13010, 1)
        return if (result.isSupported) result.result as CRoomMessage else {
            AppMethodBeat.i(41015)
            // The base build runs first, and the fields set below overwrite whatever it filled.
            super.build(richFormat)
            if (richFormat) {
                val nameBuilder = SpanUtils()
                // userPack holds only the name span, built without the uid that the content line
                // uses.
                buildName(nameBuilder, username)
                userPack = nameBuilder.create()
            }
            val builder = SpanUtils()
            buildName(builder, username + ": ", uid)
            builder.append("从星星乐园中开出 ")
            builder.append(awards.stringOrEmpty()).setForegroundColor(LiveColorHelper.getExcMsgColor())
            // An anchor viewing their own room gets no take-award image. For example, if anchorUid
            // equals the logged-in uid, content ends right after the prize name.
            if (!LiveUserManager.getInstance().isCurrentUser(anchorUid)) {
                builder.append("\n")
                // The type passed is 10270, the lucky-dial begin message type, not this class's
                // 11498. The image is sized 74 by 20.
                buildContentImg(builder, R.drawable.base_live_me_take_awrad_icon, 10270, jumpScheme.stringOrEmpty(), 74.0f, 20.0f)
            }
            content = builder.create()
            AppMethodBeat.o(41015)
            this
        }
    }
}
