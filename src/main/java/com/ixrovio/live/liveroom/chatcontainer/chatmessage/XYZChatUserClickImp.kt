/*
 * Turns a tap on a chat sender into a user-click event on the live bus plus a trace report, and
 * skips both for secret senders unless the message type is exempt.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.LiveTraceUtil

class XYZChatUserClickImp : Function2<CRoomMessage, String, Unit> {

	// Message types whose sender stays clickable even when it is a secret user
	@JvmField
	val filteredMessageTypes = listOf(11300, 11100, 11576)

	override fun invoke(message: CRoomMessage, uid: String) {
		onUserClick(message, uid)
	}

	fun onUserClick(message: CRoomMessage, uid: String) {
		// A message that is not an AbsCRoomMessage, or a null result, counts as not secret.
		val isSecretUser = (message as? AbsCRoomMessage)?.isSecretUser().booleanOrFalse
		// For example, a secret sender on type 11100 still passes, while a secret sender on any
		// unlisted type does nothing.
		if (!isSecretUser || (message as? AbsCRoomMessage)?.type in filteredMessageTypes) {
			LiveHelper.postEvent(LiveEvent.UserClickEvent(uid, false, isSecretUser, false))
			LiveTraceUtil.reportAnchorRoom()
		}
	}
}
