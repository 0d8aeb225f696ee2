package com.ixrovio.live.liveroom.common.data.beannew

/**
 * 分类标签
 */
data class CategoryLabelInfo(
    var id: String? = null,
    var name: String? = null,
    var selected: Boolean = false
)
