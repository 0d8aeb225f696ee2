/*
 * Room message 11442 for a strawberry game step: parseData reads playId, area, order and prop, and
 * any missing integer becomes 0; needFilter always returns true, and build is inherited.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class StrawberryStartMessage : AbsCRoomMessage(11442) {
    var playId: String? = ""
    var area: Int = 0
    var order: Int = 0
    var prop: Int = 0

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25426)
        super.parseData(data)
        playId = data.getString("playId")
        area = data.getIntValue("area")
        order = data.getIntValue("order")
        prop = data.getIntValue("prop")
        AppMethodBeat.o(25426)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
