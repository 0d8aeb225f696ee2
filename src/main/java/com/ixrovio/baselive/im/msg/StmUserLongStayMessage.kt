/*
 * Parses a type-11591 message about an audience member staying long in the room, decides whether
 * to show it, and renders it as three coloured segments. parseData joins the audience label list
 * into one space-separated string and records a tracking event. build shows the username, the text
 * and the joined labels. needFilter decides visibility from a preference switch and the anchor
 * uid.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil

/**
 * 用户长期停留消息
 */
class StmUserLongStayMessage: AbsCRoomMessage(11591) {

    var text: String? = ""  //语句内容
    var audienceLabels: String? = ""  // 标签
    var anchorUid: String? = ""

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 13170, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(46585)
        // The rich-format flag is forced off whatever argument is passed.
        this.richFormat = false
        val builder = SpanUtils()
        // The name is light blue with a trailing space, the text uses the message colour, and the
        // labels are teal with a leading space, giving for example "Tom " + "hi" + " new fan".
        builder.append(username.stringOrEmpty() + " ").setForegroundColor(Color.parseColor("#A9EBFF"))
                .append(text.stringOrEmpty()).setForegroundColor(LiveColorHelper.getMsgColor())
                .append(" " + audienceLabels.stringOrEmpty()).setForegroundColor(Color.parseColor("#50E3DC"))
        content = builder.create()
        AppMethodBeat.o(46585)
        return this
    }

    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 13170, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(46588)
        // 开关打开且主播是当前用户时才展示
        val needFilter = if (LivePreference.getInstance().isLongStayMessageEnabled() && LiveUserManager.getInstance().isCurrentUser(anchorUid)) false else true
        AppMethodBeat.o(46588)
        return needFilter
    }

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13170, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46583)
        super.parseData(data)
        // Labels are parsed outside runCatching, so a failure inside the block does not undo them.
        parseLabelList(data)
        // Any exception thrown inside the block is swallowed. Fields assigned before the failure
        // keep their new values, later ones keep their old values, and the tracking call is
        // skipped.
        runCatching {
            uid = data.getString("uid")
            username = data.getString("username")
            text = data.getString("text")
            anchorUid = data.getString("anchorUid")
            val labelsList = JsonUtil.fromJsonType(data.getJSONArray("audienceLabels").toString(), object: TypeToken<List<String>>() {}.type) as List<String>?
            val str = StringBuilder()
            labelsList?.forEachIndexed { index, s ->
                str.append(s.stringOrEmpty())
                // No separator is added after the last element, so ["a","b","c"] becomes "a b c"
                // and a single label gets no trailing space.
                if (index != labelsList.size - 1) {
                    str.append(" ")
                }
            }
            audienceLabels = str.toString()
            // Fires once for every parse that reaches this line; null uids are sent as empty
            // strings.
            YppTracker.trackClickWithParams("ElementId-A79587AE", "PageId-4D5DFHCC", mapOf("uid" to uid.stringOrEmpty(), "anchorId" to anchorUid.stringOrEmpty()))
        }
        AppMethodBeat.o(46583)
    }
}
