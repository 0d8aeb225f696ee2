/*
 * Base for rebroadcast messages, reading two uids that each subclass receives through its own
 * super.parseData call before it parses its own fields. The class and its subclasses use separate
 * PatchDispatcher ids, so each level can be patched on its own.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转播基本类
 */
open class RebroadcastMessage(type: Int) : AbsCRoomMessage(type) {
    var commentatorUid: String? = ""
    var broadcastUid: String? = ""

    /**
     * Neither subclass overrides this, so both always report true.
     */
    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RebroadcastMessage, false, 13104, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44649)
        super.parseData(data)
        commentatorUid = data.getString("commentatorUid")
        broadcastUid = data.getString("broadcastUid")
        AppMethodBeat.o(44649)
    }
}
