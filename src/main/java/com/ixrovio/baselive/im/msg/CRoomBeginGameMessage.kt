/*
 * Parses a room message of type 11440: after the base parsing it reads uid and avatar, and each is
 * null when its key is absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * <Pre>
 * 开始游戏
 * </pre>
 */
class CRoomBeginGameMessage : AbsCRoomMessage(11440), DoingGameData {
	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25069)
		super.parseData(data)

		uid = data.getString("uid")
		avatar = data.getString("avatar")
		AppMethodBeat.o(25069)
	}
}
