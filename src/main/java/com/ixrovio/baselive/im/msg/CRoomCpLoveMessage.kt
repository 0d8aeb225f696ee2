/*
 * Parses a CP love notice by handing the full payload JSON to parseRoomMessage for a CpLoveInfo.
 * needFilter returns true for each instance.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseRoomMessage
import com.velvatra.avenger.base.PatchDispatcher

class CRoomCpLoveMessage : AbsCRoomMessage(11494) {
    var cpLoveInfo: CpLoveInfo? = null

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12792, 0).isSupported) return
	        AppMethodBeat.i(31472)
		super.parseData(data)
		// A parse failure of any kind is caught silently, so cpLoveInfo stays null on a fresh
		// instance.
		try {
			this.cpLoveInfo = parseRoomMessage(this, data.toString(), CpLoveInfo::class.java)
	        } catch (th:Throwable){
	        }
	        AppMethodBeat.o(31472)
	}
}
