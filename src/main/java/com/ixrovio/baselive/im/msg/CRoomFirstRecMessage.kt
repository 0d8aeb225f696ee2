/*
 * A room message that, after the base parsing, keeps the whole incoming JSON object in data so
 * later code can read any field.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class CRoomFirstRecMessage : AbsCRoomMessage(11419) {
	var data: JSONObject? = null
		set(value) {
			AppMethodBeat.i(25086)
			field = value
			AppMethodBeat.o(25086)
		}

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25086)
		super.parseData(data)
		// The parameter shadows the property, so this.data is needed to reach the property and its
		// setter.
		this.data = data
		AppMethodBeat.o(25086)
	}
}
