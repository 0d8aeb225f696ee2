package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦信息
 */
data class LinkMultiEntity(
    var multiLinkId: String? = null,
    var multiLinkType: String? = null,
    var multiLinkUserInfoList: ArrayList<LinkMultiItemUserInfo>? = null,
    var linkMode: Int? = null,
    var noticeContent: String? = null,
    var multiLinkGameInfo: MultiLinkGameInfo? = null,
    var multiLinkGuideConfig: MultiLinkGuideConfig? = null,
    var tagList: List<LinkMultiTag>? = null
)
