/*
 * Builds share info from the current live room data and hands it to LiveModule.share.
 */
package com.ixrovio.live.utils

import android.content.Context
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.XxqShareInfo

object LiveShareUtil {
    fun shareLive(context: Context?, xxqSource: String) {
        // A null context skips sharing entirely. Every field except the source is read from
        // LiveRepository.instance at call time, so it reflects the room loaded then.
        context?.let {
            var info = XxqShareInfo()
            info.webPageUrl = LiveRepository.instance.shareUrl
            info.icon = LiveRepository.instance.shareImage
            info.title = LiveRepository.instance.shareTitle
            info.desc = LiveRepository.instance.shareDesc
            info.xxqScheme = LiveRepository.instance.shareScheme
            info.xxqSource =  xxqSource
            info.xxqAnchorUid = LiveRepository.instance.anchorUid
            info.xxqLiveRoomId = LiveRepository.instance.liveRoomId
            LiveModule.share(it, info)
        }
    }
}
