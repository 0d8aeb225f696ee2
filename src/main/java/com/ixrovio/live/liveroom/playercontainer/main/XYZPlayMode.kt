package com.ixrovio.live.liveroom.playercontainer.main

/**
 * 直播间播放器的点播模式：点播、回放（直播时为空）
 */
enum class XYZPlayMode {
    VOD,
    PLAY_BACK
}
