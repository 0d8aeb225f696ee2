package com.ixrovio.streaming.data.bean

/**
 * 品类推广规则：是否弹出推广说明、标题、内容，以及"不再提示"时回传的推广 id
 */
data class PromoteResponse(
    var promoteId: Long = 0,
    var display: Boolean? = null,
    var title: String? = null,
    var content: String? = null
)
