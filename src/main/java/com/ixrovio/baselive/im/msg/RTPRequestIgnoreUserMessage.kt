/*
 * Turns a server chat-room payload into a single system-colored text line, with the same
 * parse-then-build flow as the anchor variant. The difference is needFilter, which tests anchorUid
 * instead of uid. PatchDispatcher is consulted first in every method, and a supported result
 * short-circuits the body.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 回复关闭 某个特定用户 的排麦提示。
 */
class RTPRequestIgnoreUserMessage: AbsCRoomMessage(11436) {

    /**
     * Both are overwritten by parseData with fastjson getString results, so either can become null
     * when the payload lacks the key.
     */
    var anchorUid: String? = ""
    var contentStr: String? = ""

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this@RTPRequestIgnoreUserMessage, false, 13097, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(44292)
        // The flag is forced off whatever the caller passed, and there is no super.build call, so
        // content alone carries the text.
        this.richFormat = false
        val span = SpanUtils()
        // A missing "content" key leaves contentStr null, and toString() on it renders the
        // literal text "null".
        span.append(contentStr.toString()).setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = span.create()
        AppMethodBeat.o(44292)
        return this
    }

    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this@RTPRequestIgnoreUserMessage, false, 13097, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(44293)
        // For a payload whose anchorUid is the current user this returns false, and for any other
        // anchorUid, including null, it returns whatever the negated isCurrentUser call yields.
        return !LiveUserManager.getInstance().isCurrentUser(anchorUid).also { AppMethodBeat.o(44293) }
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RTPRequestIgnoreUserMessage, false, 13097, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44291)
        // The base parse runs first, so the three reads below override anything it set for these
        // fields.
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        contentStr = data.getString("content")

        AppMethodBeat.o(44291)
    }
}
