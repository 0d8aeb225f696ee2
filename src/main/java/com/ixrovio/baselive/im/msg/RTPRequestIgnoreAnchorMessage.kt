/*
 * Turns a server chat-room payload into a single system-colored text line. parseData must run
 * before the other methods because it fills uid, anchorUid and contentStr: build renders
 * contentStr, and needFilter checks uid. Each method first calls PatchDispatcher, and when the
 * result is supported, that result or an early return replaces the whole body.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * RTP排麦弹幕提醒-屏蔽主播
 */
class RTPRequestIgnoreAnchorMessage : AbsCRoomMessage(11434) {

    /**
     * Both start empty, but parseData overwrites them with fastjson getString results, which are
     * null when the key is absent.
     */
    var anchorUid: String? = ""
    var contentStr: String? = ""

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this@RTPRequestIgnoreAnchorMessage, false, 13096, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(44283)
        // The richFormat argument is ignored and super.build is not called, so the flag is forced
        // off and content carries the entire message.
        this.richFormat = false
        val span = SpanUtils()
        // A missing "content" key leaves contentStr null, and toString() on it renders the
        // literal text "null".
        span.append(contentStr.toString()).setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = span.create()
        AppMethodBeat.o(44283)
        return this
    }

    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this@RTPRequestIgnoreAnchorMessage, false, 13096, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(44285)
        // also binds to the isCurrentUser result, so the closing AppMethodBeat call runs before
        // the negation; the method returns true whenever uid does not belong to the current user.
        return !LiveUserManager.getInstance().isCurrentUser(uid).also { AppMethodBeat.o(44285) }
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RTPRequestIgnoreAnchorMessage, false, 13096, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44282)
        // super.parseData runs first, so the uid read below replaces whatever the base class
        // stored.
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        contentStr = data.getString("content")
        AppMethodBeat.o(44282)
    }

}
