/*
 * Holds one text line from the payload and renders it as a single chat entry. parseData has to run
 * before build, because build reads text. Each method first offers its call to PatchDispatcher and
 * returns early when that reports isSupported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class BokePetUpgradeMessage : AbsCRoomMessage(11471) {
	var text:String = ""
		set(value) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 12784, 0).isSupported) return
                    AppMethodBeat.i(31128)
                    field = value
                    AppMethodBeat.o(31128)
        }

	override fun build(richFormat:Boolean):CRoomMessage{
	        val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12784, 2)
	        if (result.isSupported) return result.result as CRoomMessage
	        AppMethodBeat.i(31131)
		this.richFormat = false
		val sb = SpanUtils()
	        // A trailing " >" is added, so text "abc" renders as "abc >". The number passed to the
	        // base constructor is also passed to buildContent.
	        buildContent(sb, "$text >", LiveColorHelper.getSysMsgColor(), 11471)
		content = sb.create()
		AppMethodBeat.o(31131)
		return this
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12784, 1).isSupported) return
	        AppMethodBeat.i(31130)
		super.parseData(data)
		// A missing text key stores an empty string rather than null.
		text = data.getString("text") ?: ""
	        AppMethodBeat.o(31130)
	}
}
