/*
 * Carries a server-provided text line with an optional scheme. parseData stores the raw text and
 * the scheme. build restyles the text in the system colour and, when a scheme is present, appends
 * a button image bound to that scheme.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomSimpleMessage : AbsCRoomMessage(10297) {

    var scheme = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 12847, 0).isSupported) return
            AppMethodBeat.i(32611);
            field = value
            AppMethodBeat.o(32611)
        }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12847, 1).isSupported) return
        AppMethodBeat.i(32612);
        super.parseData(data)
        content = data.getString("content")
        // A missing scheme becomes an empty string, which build treats as having no button.
        scheme = data.getString("scheme") ?: ""

        AppMethodBeat.o(32612)
    }

    override fun build(richFormat: Boolean): CRoomSimpleMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12847, 2)
        if (patchResult.isSupported) return patchResult.result as CRoomSimpleMessage
        AppMethodBeat.i(32613);
        // The richFormat argument is ignored; the output is always a single plain line.
        this.richFormat = false

        // When content is null the let block is skipped and the run branch keeps it null, so a
        // message without content builds to nothing.
        var contentDisplay: CharSequence? = content
        (contentDisplay)?.let { text ->
            val builder = SpanUtils()
            if (scheme.isNotEmpty()) {
                builder.append(text)
                        .setForegroundColor(LiveColorHelper.getSysMsgColor())
                        .append(" ")
                        .setForegroundColor(LiveColorHelper.getSysMsgColor())
                // The button image receives the message type and the scheme, with 63f and 20f
                // passed as its size arguments.
                buildContentImg(builder, R.drawable.base_live_btn_go_get_it, type, scheme.stringOrEmpty(), 63f, 20f)
            } else {
                builder.append(text).setForegroundColor(LiveColorHelper.getSysMsgColor())
            }
            contentDisplay = builder.create() ?: content
        } ?: run {
            contentDisplay = content
        }
        content = contentDisplay

        AppMethodBeat.o(32613)
        return this
    }

}
