package com.ixrovio.streaming.data.bean

/**
 * 直播频道（分类）
 */
data class LiveCategories(
    var categoryId: Int? = null,
    var categoryName: String? = null
)
