/*
 * Parses a weekly contribution update into two Long counters after the base parseData.
 * getLongValue makes a missing key read as 0. needFilter returns true for every instance.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CRoomContributeMessage : AbsCRoomMessage(11456) {
    var weekTotalCount: Long =0
    var anchorReceiveValue: Long =0

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12790, 0).isSupported) return
	        AppMethodBeat.i(31459)
		super.parseData(data)
		this.weekTotalCount = data.getLongValue("weekTotalCount")
		this.anchorReceiveValue = data.getLongValue("anchorReceiveValue")
	        AppMethodBeat.o(31459)
	}
}
