/*
 * Extends the CRoomFollowMessage parsing by also reading the label list after the inherited
 * fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 新关注消息
 *
 */
class CRoomNewFollowMessage : CRoomFollowMessage(11428) {

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25107)
        super.parseData(data)
        parseLabelList(data)
        AppMethodBeat.o(25107)
    }
}
