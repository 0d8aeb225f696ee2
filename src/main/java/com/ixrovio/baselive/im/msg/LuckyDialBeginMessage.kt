/*
 * Announces that a lucky-dial spin has started. parseData keeps the notice text and a jump scheme.
 * build renders the notice in the system color, followed on a new line by a tappable image tied to
 * that scheme. build switches rich formatting off whatever argument it receives.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间幸运转盘转运开始
 */
class LuckyDialBeginMessage : AbsCRoomMessage(10270) {
    var notice: String? = null
    var jumpScheme: String? = null
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13009, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41001)
        super.parseData(data)
        notice = data.getString("notice")
        jumpScheme = data.getString("jumpScheme")
        AppMethodBeat.o(41001)
    }

    /**
     * Returns the dispatcher's result directly when it reports the call as handled. Otherwise it
     * fills content on this object and returns it.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13009, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(41003)
        // The richFormat argument is ignored, and the field is forced to false for this message.
        this.richFormat = false
        val builder = SpanUtils()
        // The newline pushes the image from buildContentImg onto its own line below the notice.
        builder.append(notice.stringOrEmpty() + "\n")
        builder.setForegroundColor(LiveColorHelper.getSysMsgColor())
        // This passes the drawable, this class's own type 10270 and the jump scheme, with 62 by 20
        // as the image size arguments.
        buildContentImg(builder, R.drawable.base_live_go_take_award_icon, 10270, jumpScheme.stringOrEmpty(), 62.0f, 20.0f)
        content = builder.create()
        AppMethodBeat.o(41003)
        return this
    }
}
