/*
 * A DoodleGameMessage of type 11401 that, after the base parsing, reads both uid and userId; each
 * is null when its key is absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * <Pre>
 * 玩家加入游戏
 * </pre>
 */
class DoodleJoinMessage : DoodleGameMessage(11401) {
	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25193)
		super.parseData(data)
		uid = data.getString("uid")
		userId = data.getString("userId")
		AppMethodBeat.o(25193)
	}
}
