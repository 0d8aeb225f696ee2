/*
 * Parses a room message into an optional CpLoveInfo, and it always reports that it needs
 * filtering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseRoomMessage
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 情人节直播间cp信息提示
 */
class CRoomCpLoveWestValentineMessage : AbsCRoomMessage(11537) {
    var cpLoveInfo: CpLoveInfo? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12794, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31485)
        super.parseData(data)
        // runCatching swallows any parse failure, so a malformed payload leaves cpLoveInfo null
        // instead of throwing out of parseData. The whole JSON object is parsed again from its
        // string form.
        runCatching {
            cpLoveInfo = parseRoomMessage(data.toString(), CpLoveInfo::class.java)
        }
        AppMethodBeat.o(31485)
    }
}
