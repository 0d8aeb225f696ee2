/*
 * Represents an anchor level-up notice. It reuses CRoomUpdateUserMessage parsing and then reads
 * "level" and "levelIcon" into the anchor fields. build ignores its argument and always produces
 * plain system-coloured text, which it also assigns to danmuText. needLevelUpPopup returns IMSdk's
 * creatorConfig flag, and needFilter always returns false for this message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 主播等级消息
 */
class CRoomUpdateAnchorMessage : CRoomUpdateUserMessage(11202) {

    override fun needFilter(): Boolean {
        return false
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 12854, 2)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(32978)
        // The richFormat argument is ignored. The message is always marked non-rich, so callers
        // get plain content whichever mode they ask for.
        this.richFormat = false
        val builder = SpanUtils()
        // The text is fixed and contains no level number. anchorLevel is not read here.
        content = builder
                .append("主播等级已升级至 ").setForegroundColor(LiveColorHelper.getSysMsgColor())
                .create()
        danmuText = content
        AppMethodBeat.o(32978)
        return (this)
    }

    override fun needLevelUpPopup(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12854, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32977)
        val creatorConfig = IMSdk.instance.creatorConfig
        AppMethodBeat.o(32977)
        return creatorConfig
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12854, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32975)
        super.parseData(data)
        // These assignments run after super.parseData, so they overwrite any anchorLevel or
        // anchorLevelIcon values the parent set from the same object.
        anchorLevel = data.getIntValue("level")
        anchorLevelIcon = data.getString("levelIcon")
        AppMethodBeat.o(32975)
    }
}
