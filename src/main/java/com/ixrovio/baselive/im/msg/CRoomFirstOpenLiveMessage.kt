/*
 * Builds a chat line in the system colour from the "content" text. When a non-empty "scheme" was
 * parsed, a space and a button image sized 63 by 20 follow the text, and that image is tied to the
 * scheme. parseData must run before build, because build reads both content and scheme.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class CRoomFirstOpenLiveMessage : AbsCRoomMessage(10307) {
    var scheme: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Missing keys become empty strings, so an absent scheme selects the plain-text branch.
        content = data.getString("content") ?: ""
        scheme = data.getString("scheme") ?: ""
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = false
        val newMsg = content?.let {
            val utils = SpanUtils()
            if (scheme.isNotEmpty()) {
                utils.append(it).setForegroundColor(LiveColorHelper.getSysMsgColor())
                    .append(" ").setForegroundColor(LiveColorHelper.getSysMsgColor())
                buildContentImg(
                    utils,
                    R.drawable.base_live_btn_go_to_see,
                    type,
                    scheme.stringOrEmpty(),
                    63F,
                    20F
                )
            } else {
                utils.append(it).setForegroundColor(LiveColorHelper.getSysMsgColor())
            }
            utils.create()
        }
        // If content is null, let yields null and content is left unchanged.
        content = newMsg ?: content
        return this
    }
}
