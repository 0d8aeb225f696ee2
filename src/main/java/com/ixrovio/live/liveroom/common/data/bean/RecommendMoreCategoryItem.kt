package com.ixrovio.live.liveroom.common.data.bean

/**
 * 更多直播分类条目：categoryLevel 为 1 的是一级分类，没有上级分类 id
 */
data class RecommendMoreCategoryItem(
    var categoryName: String? = null,
    var categoryId: Int? = null,
    var categoryLevel: Int? = null,
    var parentCategoryId: Int? = null
)
