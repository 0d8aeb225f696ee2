/*
 * Parses a follow event whose type defaults to 11576, though subclasses may pass another, and
 * copies the user fields from the payload. build falls back to a fixed default text when "text" is
 * null or empty. With richFormat, the styled name goes into userPack and content holds only the
 * text. Otherwise the name, a space and the text share one content span.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

open class CRoomFollowMessage(type: Int = 11576) : AbsCRoomMessage(type) {
    var anchorUid: String? = ""
    private var text: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isOwner = data.getBooleanValue("isOwner")
        nameColor = data.getString("nameColor")
        text = data.getString("text")
        parseLabelList(data)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // This runs before the assignments below, so the content set here is what remains.
        super.build(richFormat)

        // The default is written back into text, so later builds reuse it.
        if (text.isNullOrEmpty()) {
            text = "关注了主播"
        }

        if (richFormat) {
            val nameSpan = SpanUtils()
            buildName(nameSpan, userNameSecret())
            userPack = nameSpan.create()
            val utils = SpanUtils()
            utils.append(text.stringOrEmpty())
                .setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = utils.create()
        } else {
            val utils = SpanUtils()
            buildName(utils, "${userNameSecret()} ")
            utils.append(text.stringOrEmpty())
                .setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = utils.create()
        }

        return this
    }
}
