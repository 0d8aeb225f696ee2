/*
 * A room message whose parsing reads only liveRoomId, which stays null when that key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class CRoomGuessEndMessage : AbsCRoomMessage(11448) {
	var liveRoomId: String? = null

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25096)

		liveRoomId = data.getString("liveRoomId")
		AppMethodBeat.o(25096)
	}
}
