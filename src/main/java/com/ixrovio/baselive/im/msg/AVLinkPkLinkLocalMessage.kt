/*
 * Builds a fixed, localized notice for the public screen.
 */
package com.ixrovio.baselive.im.msg

import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * 连线 PK 开始时加到公屏的本地提示消息，不经服务端，类型码为 -1
 */
class AVLinkPkLinkLocalMessage : AbsCRoomMessage(-1) {

    /**
     * Forces richFormat off whatever the argument is, colors the text with the system-message
     * color and returns itself for chaining.
     */
    override fun build(richFormat: Boolean): AVLinkPkLinkLocalMessage {
        this.richFormat = false
        content = SpanUtils().append("主播PK开始啦，快为你支持的主播助力吧")
            .setForegroundColor(LiveColorHelper.getSysMsgColor()).create()
        return this
    }
}
