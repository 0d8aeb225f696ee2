/*
 * A like message of type 11430. It parses like CRoomLikeMessage, then calls parseLabelList again
 * on the same JSON, and it keeps the base rendering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 房间内点赞消息
 */
class CRoomNewLikeMessage : CRoomLikeMessage(11430) {


    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12821, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32016)
        super.parseData(data)
        parseLabelList(data)
        AppMethodBeat.o(32016)
    }
}
