/*
 * Room message 10203 that runs the base parsing, then keeps the whole JSON payload in data;
 * needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class NoticeTagUpdateMessage : AbsCRoomMessage(10203) {

    var data: JSONObject? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25342)
        super.parseData(data)
        this.data = data
        AppMethodBeat.o(25342)
    }
    override fun needFilter(): Boolean = true
}
