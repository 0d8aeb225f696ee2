/*
 * Parses an activity notice and decides, for the current user, what needFilter returns. parseData
 * fills in the content, the target uid, the links and the minimum level, and builds danmuText only
 * when barrageVisible is set. needFilter then checks those fields against LiveUserManager's
 * current user.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.richtext.HtmlParser

class CRoomActivityMessage : AbsCRoomMessage(11411) {
    var clickUrl: String?
    var invisibleUid: String?
    var barrageVisible: Boolean =false
    var scheme: String?
    var minUserLevel: Int?
	init {
            AppMethodBeat.i(31145)
            this.clickUrl = ""
            this.invisibleUid = ""
            this.scheme = ""
            this.minUserLevel = Integer.valueOf(0)
            AppMethodBeat.o(31145)
	}

	override fun getItemType(): Int {
		return 3
	}

	override fun needFilter(): Boolean {
	        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12786, 1)
	        if (result.isSupported) return result.result as Boolean
	        AppMethodBeat.i(31143)
		val userInfo = LiveUserManager.getInstance().userInfo
		// A user below minUserLevel gets true straight away. For example, minUserLevel 5 and level
		// 3 returns true before any uid check.
		if (userInfo.level < intOrZero(this.minUserLevel)) {
			AppMethodBeat.o(31143)
			return true
		}
		// When neither uid nor invisibleUid is set, the result is false for every user who passed
		// the level check.
		if (TextUtils.isEmpty(this.uid) && TextUtils.isEmpty(this.invisibleUid)) {
			AppMethodBeat.o(31143)
			return false
		}
		if (!TextUtils.isEmpty(this.invisibleUid) && LiveUserManager.getInstance().isCurrentUser(this.invisibleUid)) {
			AppMethodBeat.o(31143)
			return true
		}
		// Otherwise the result is true only when a uid is set and is not the current user's.
		val z = !TextUtils.isEmpty(this.uid) && !LiveUserManager.getInstance().isCurrentUser(this.uid)
		AppMethodBeat.o(31143)
		return z
	}

	override fun needBarrageBorder(): Boolean {
		return false
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12786, 0).isSupported) return
	        AppMethodBeat.i(31140)
		super.parseData(data)
		// The payload's toUid becomes uid, which needFilter compares with the current user.
		this.uid = data.getString("toUid")
		this.content = data.getString("content")
		this.clickUrl = data.getString("clickUrl")
		this.scheme = data.getString("scheme")
		this.barrageVisible = data.getBooleanValue("barrageVisible")
		this.invisibleUid = data.getString("invisibleUid")
		if (this.barrageVisible) {
			this.danmuText = HtmlParser.fromHtml(this.content as String?, null, HtmlParser.TagHandler { _, _, _, _ -> false })
		}
		// A missing minUserLevel reads as 0.
		this.minUserLevel = Integer.valueOf(data.getIntValue("minUserLevel"))
	        AppMethodBeat.o(31140)
	}
}
