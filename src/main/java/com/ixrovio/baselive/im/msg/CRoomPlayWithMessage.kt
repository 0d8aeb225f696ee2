/*
 * The base class for room messages that parse user display fields, a queue count and a timestamp,
 * then build one styled line. parseData must run first. build then replaces content with a span of
 * the name followed by the old content, so running build twice would wrap an already built line.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

open class CRoomPlayWithMessage(type: Int) : AbsCRoomMessage(type) {
	var timestamp: Long = 0
	var queueCount = 0

	override fun parseData(data: JSONObject) {
		AppMethodBeat.i(25115)
		super.parseData(data)
		levelIcon = data.getString("levelIcon")
		isAdmin = data.getBooleanValue("isAdmin")
		userMedal = data.getString("userMedal")
		username = data.getString("username")
		nameColor = data.getString("nameColor")
		activityTag = data.getString("activityTag")
		content = data.getString("content")
		// fastjson returns 0 for a missing queueCount or timestamp and false for a missing
		// isAdmin.
		queueCount = data.getIntValue("queueCount")
		timestamp = data.getLongValue("timestamp")
		parseLabelList(data)
		AppMethodBeat.o(25115)
	}

	override fun build(richFormat: Boolean): CRoomMessage {
		AppMethodBeat.i(25116)

		// richFormat is set to false whatever value is passed in.
		this.richFormat = false

		val builder = SpanUtils()
		buildName(builder, username)

		// String.valueOf turns a null content into the text "null" instead of throwing.
		builder.append(java.lang.String.valueOf(content)).setForegroundColor(LiveColorHelper.getMsgColor())
		content = builder.create()
		AppMethodBeat.o(25116)
		return this
	}
}
