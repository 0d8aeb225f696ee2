/*
 * Room configuration from the server, with every section nullable. Share details and the
 * compliance, return and stay-message settings sit in nested types under config.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间配置
 */
data class RoomMeta(
    var hotWordList: List<LiveHotWord>? = null,
    var loveStory: LoveStoryInfo? = null,
    var gameListResult: GameData? = null,
    var notice: String? = null,
    var liveNotice: String? = null,
    var shareInfo: ShareInfo? = null,
    var currentBarrageList: List<String>? = null,
    var config: Config? = null
) {

    /**
     * 分享信息
     */
    data class ShareInfo(
        var shareTitle: String? = null,
        var shareDesc: String? = null,
        var shareUrl: String? = null,
        var shareImage: String? = null,
        var shareScheme: String? = null
    )

    /**
     * Bundles three optional settings: the count caps, the return-to-previous-room timings and the
     * stay-message durations.
     */
    data class Config(
        var safeConfig: SafeConfig? = null,
        var returnConfig: ReturnConfig? = null,
        var stayMsgConfig: StayMsgConfig? = null
    )

    /**
     * 合规配置：在线人数和历史消息的展示上限
     */
    data class SafeConfig(
        var audienceMaxCount: Long? = null,
        var historyMessageMaxCount: Long? = null
    )
}
