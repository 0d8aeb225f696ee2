/*
 * Room message 11444 tied to the strawberry game sign-up: after base parsing it reads uid and
 * count, and needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class StrawberryApplyCancelMessage : AbsCRoomMessage(11444) {
    var count: Int = 0

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25419)
        super.parseData(data)
        uid = data.getString("uid")
        // getIntValue yields 0 when count is absent.
        count = data.getIntValue("count")
        AppMethodBeat.o(25419)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
