/*
 * Wraps a plain text string given at construction as a chat line in the system color. build needs
 * no parsed payload, ignores richFormat, and colors the whole text with LiveColorHelper's system
 * message color.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomCommonMessage(private val text:String) : AbsCRoomMessage(-1) {

	override fun build(richFormat:Boolean):CRoomCommonMessage{
	                val result = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12789, 0)
	                if (result.isSupported) return result.result as CRoomCommonMessage
	        AppMethodBeat.i(31446)
		this.richFormat = false
		var sb = SpanUtils()
		sb.append(text).setForegroundColor(LiveColorHelper.getSysMsgColor())
		this.content = sb.create()
		AppMethodBeat.o(31446)
		return this
	}
}
