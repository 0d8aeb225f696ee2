package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间配置
 */
data class RoomMeta(
    var hotWordList: List<LiveHotWord>? = null,
    var loveStory: LoveStoryInfo? = null,
    var gameListResult: GameData? = null
)
