package com.ixrovio.live.liveroom.common.data.bean

/**
 * 更多直播分类
 */
data class RecommendMoreCategoryBean(
    var locationCategoryId: Int? = null,
    var moreLiveRoomPageCategoryVoList: List<RecommendMoreCategoryItem>? = null
)
