/*
 * A room message that reads liveRoomId, guessId, title and uid after the base parsing; fastjson
 * leaves each one null when its key is absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class CRoomGuessBeginMessage : AbsCRoomMessage(11446) {
	var liveRoomId: String? = null
	var guessId: String? = null

	// 描述
	var title: String? = null

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25094)
		super.parseData(data)
		liveRoomId = data.getString("liveRoomId")
		guessId = data.getString("guessId")
		title = data.getString("title")
		uid = data.getString("uid")
		AppMethodBeat.o(25094)
	}

	/**
	 * Builds a GuessInfo from title alone, which is null until parseData has run.
	 */
	fun guessInfo(): GuessInfo {
		AppMethodBeat.i(25095)

		val info = GuessInfo(title)
		AppMethodBeat.o(25095)
		return info
	}
}
