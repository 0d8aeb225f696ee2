package com.ixrovio.live.liveroom.common.data.bean

/**
 * 更多直播分类条目
 */
data class RecommendMoreCategoryItem(
    var categoryId: Int? = null,
    var categoryName: String? = null,
    var parentCategoryId: Int? = null
)
