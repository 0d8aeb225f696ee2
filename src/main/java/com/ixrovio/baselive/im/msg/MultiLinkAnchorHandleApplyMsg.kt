/*
 * Notifies a room that the anchor accepted or refused a request to join the mic. parseData stores
 * the applicant uid, the link type, the link id, the timestamp and a server-supplied text. build
 * shows that text alone in the system color, without rich formatting, and needFilter marks the
 * message for filtering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description 主播上麦处理(同意/拒绝)申请通知消息
 */
class MultiLinkAnchorHandleApplyMsg : AbsCRoomMessage(10324) {

    /**
     * anchorUid starts as an empty string and is not assigned in parseData.
     */
    var anchorUid: String? = ""

    var msgLinkType: Int = 0

    var multiLinkId: Long = 0

    var timestamp: Long = 0

    var contentStr: String? = ""
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13020, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41083)
        super.parseData(data)
        uid = data.getString("uid")
        // The payload key "type" is the link action, stored separately from the class's own
        // message type 10324.
        msgLinkType = data.getIntValue("type")
        avatar = data.getString("avatar")
        multiLinkId = data.getLongValue("multiLinkId")
        contentStr = data.getString("content")
        timestamp = data.getLongValue("timestamp")
        AppMethodBeat.o(41083)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13020, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(41085)
        // Rich formatting is switched off whatever richFormat argument is passed.
        this.richFormat = false
        val builder = SpanUtils()
        builder.append(contentStr.toString())
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = builder.create()
        AppMethodBeat.o(41085)
        return this
    }

    override fun needFilter(): Boolean {
        return true
    }

    /**
     * LINK_TYPE_ANCHOR_REFUSE is the msgLinkType value for a refused request, per its doc comment.
     * No other link type is defined here.
     */
    companion object {
        /**
         * 拒绝上麦申请
         */
        const val LINK_TYPE_ANCHOR_REFUSE: Int = 0x03
    }
}
