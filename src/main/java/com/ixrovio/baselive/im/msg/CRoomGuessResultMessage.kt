/*
 * A room message that reads liveRoomId and uid, then turns the result JSON array into a list of
 * GuessResult through JsonUtil.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.util.base.JsonUtil

class CRoomGuessResultMessage : AbsCRoomMessage(11447) {
	var liveRoomId: String? = null
	var result: List<GuessResult>? = null

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25097)
		liveRoomId = data.getString("liveRoomId")
		uid = data.getString("uid")
		parseGuessResult(data)
		AppMethodBeat.o(25097)
	}

	private fun parseGuessResult(data: JSONObject) {
		AppMethodBeat.i(25097)

		val array = data.getJSONArray("result")

		// A missing result array leaves result as it was, which is null on a fresh message.
		if (array != null) {
			// The anonymous TypeToken subclass keeps the generic list type at runtime, so JsonUtil
			// receives the element type.
			val type = object : TypeToken<List<GuessResult?>?>() {}.type
			result = JsonUtil.fromJsonType<List<GuessResult>>(array.toString(), type)
		}
		AppMethodBeat.o(25097)
	}
}
