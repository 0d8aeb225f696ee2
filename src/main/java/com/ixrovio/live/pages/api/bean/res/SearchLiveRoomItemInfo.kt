package com.ixrovio.live.pages.api.bean.res

/**
 * 直播间搜索结果的一条：房间、主播、热度、陪玩状态（FREE/QUEUING/BUSY）和命中的关键词
 */
data class SearchLiveRoomItemInfo(
    var liveRoomId: String? = null,
    var title: String? = null,
    var status: String? = null,
    var scheme: String? = null,
    var pullUrl: String? = null,
    var coverImgSmall: String? = null,
    var anchorNickName: String? = null,
    var hotValue: Long? = null,
    var label: String? = null,
    var labelScheme: String? = null,
    var accompanyHint: String? = null,
    var accompanyStatus: String? = null,
    var highlight: List<String>? = null
)
