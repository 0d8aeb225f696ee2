/*
 * Parses a type-11513 scrolling screen message and renders it as the sender's name followed by the
 * content in a chosen colour. parseData fills the inherited uid, name colour, labels, username and
 * avatar, plus the private content text and colour. build reads these fields to produce the
 * displayed span.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * A52先生滚动公屏消息
 */
class UnContractInformationFlowMsg : AbsCRoomMessage(11513) {

    /**
     * Holds the raw "content" text, kept apart from the inherited content, which build replaces
     * with the rendered span.
     */
    private var messageContent: String? = ""

    /**
     * 内容字体的颜色
     */
    private var contentColor: String? = ""

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13176, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46631)
        super.parseData(data)

        uid = data.getString("uid")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        messageContent = data.getString("content")
        username = data.getString("username")
        avatar = data.getString("avatar")
        contentColor = data.getString("contentColor")

        AppMethodBeat.o(46631)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 13176, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(46632)
        val builder = SpanUtils()
        // The trailing space separates the name from the message text.
        buildName(builder, "$username ")
        builder.append(messageContent.stringOrEmpty())
        //文字颜色
        if (contentColor.isNullOrEmpty()) {
            // The colour applies to the span appended just before, the content. With no colour
            // given, the resource default is used.
            builder.setForegroundColor(ResourceUtil.getColor(R.color.base_live_exc_msg_color))
        } else {
            // Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            builder.setForegroundColor(Color.parseColor(contentColor))
        }
        // Each call to build replaces content with a freshly built span.
        content = builder.create()
        AppMethodBeat.o(46632)
        return this
    }
}
