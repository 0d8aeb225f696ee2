/*
 * Maps the whole payload onto a CpLoveInfo through parseRoomMessage, after the base parseData.
 * needFilter is fixed to true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseRoomMessage
import com.velvatra.avenger.base.PatchDispatcher

class CRoomCpLoveAnniversaryMessage : AbsCRoomMessage(11546) {
    var cpLoveInfo: CpLoveInfo? = null

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12791, 0).isSupported) return
	        AppMethodBeat.i(31466)
		super.parseData(data)
		// Any Throwable from parsing is swallowed, leaving cpLoveInfo at its earlier value, which
		// is null on a fresh instance.
		try {
			this.cpLoveInfo = parseRoomMessage(this, data.toString(), CpLoveInfo::class.java)
	        } catch (th:Throwable){

                }
                AppMethodBeat.o(31466)
	}
}
