package com.ixrovio.live.utils

import android.content.Context
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.XxqShareInfo

object LiveShareUtil {
    fun shareLive(context: Context?, xxqSource: String) {
        // A null context shares nothing. All fields are read from LiveRepository at call time, so
        // they reflect the current room.
        context?.let {
            var info = XxqShareInfo()
            info.webPageUrl = LiveRepository.INSTANCE.shareUrl
            info.icon = LiveRepository.INSTANCE.shareImage
            info.title = LiveRepository.INSTANCE.shareTitle
            info.desc = LiveRepository.INSTANCE.shareDesc
            info.xxqScheme = LiveRepository.INSTANCE.shareScheme
            info.xxqSource =  xxqSource
            info.xxqAnchorUid = LiveRepository.INSTANCE.anchorUid
            info.xxqLiveRoomId = LiveRepository.INSTANCE.liveRoomId
            LiveModule.share(it, info)
        }
    }
}
