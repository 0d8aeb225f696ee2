/*
 * Turns a love-story entry payload into chat text. parseData fills the question, the answer and
 * the sender fields inherited from AbsCRoomMessage. build then renders the sender name followed by
 * the question in white into content. Only when the message is the current user's own does it also
 * render the answer, in the system color, into content2. build reads what parseData stored, so
 * parseData must run first.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 脱单入场消息
 * type = 11563;
 */
class LoveStoryMessage : AbsCRoomMessage(11563) {
    var question: String? = null
    var answer: String? = null
    var content2: CharSequence? = null
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13008, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40992)
        super.parseData(data)
        question = data.getString("question")
        answer = data.getString("answer")
        // Sender details come from this same payload and are stored in the inherited fields that
        // buildName and the label list use later.
        avatar = data.getString("avatar")
        uid = data.getString("uid")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        AppMethodBeat.o(40992)
    }

    /**
     * The build result is this same object, mutated, with no new instance created.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13008, 1)
        return if (result.isSupported) {
            result.result as CRoomMessage
        } else {
            AppMethodBeat.i(40993)
            val builder = SpanUtils()
            // The trailing space separates the name span from the question that follows.
            buildName(builder, userNameSecret() + " ")
            builder.append(question.stringOrEmpty()).setForegroundColor(LiveColorHelper.getWhiteColor())
            content = builder.create()
            // content2 is only assigned here. For other users' messages it keeps its previous
            // value, null unless set elsewhere.
            if (isMyself) {
                val builder2 = SpanUtils()
                builder2.append(answer.stringOrEmpty()).setForegroundColor(LiveColorHelper.getSysMsgColor())
                content2 = builder2.create()
            }
            AppMethodBeat.o(40993)
            this
        }
    }
}
