/*
 * Parses a type-11533 room message about a new user's assist on the power-source ranking and
 * renders it as a styled system-tip line. parseData reads the business type, the depict text and
 * the nested userInfo. build then makes the username clickable by uid and attaches depict as the
 * payload of a fixed-size image after the text.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class StmNewUserPowerGiftMessage : AbsCRoomMessage(11533) {

    var depict: String? = ""

    var businessType: Int? = 0

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13168, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46191)
        super.parseData(data)
        // The "type" key goes into businessType, not the inherited type, which build passes on as
        // the image click type.
        businessType = data.getIntValue("type")
        depict = data.getString("depict")
        val userInfo = data.getJSONObject("userInfo")
        // When userInfo is absent, username and uid keep whatever super.parseData set.
        if (userInfo != null) {
            username = userInfo.getString("username")
            uid = userInfo.getString("uid")
        }
        AppMethodBeat.o(46191)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 13168, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(46194)
        val builder = SpanUtils().apply {
            append("系统提示：萌新用户 ")
            setForegroundColor(LiveColorHelper.getSysMsgColor())
        }

        // If username is null, toString() yields the text "null" for the shown name.
        buildName(
                spanUtils = builder,
                name = username.toString(),
                clickId = uid
        )
        builder.append(" 完成了能量源榜单的助攻，快快感谢TA吧～\n")
                .setForegroundColor(LiveColorHelper.getSysMsgColor())

        // The image is fixed at 74 by 20, and a null depict is passed as an empty string.
        buildContentImg(
                spanUtils = builder,
                resourceId = R.drawable.base_live_look_strategy,
                clickType = type,
                any = depict.stringOrEmpty(),
                width = 74f,
                height = 20f)
        content = builder.create()
        AppMethodBeat.o(46194)
        return this
    }
}
