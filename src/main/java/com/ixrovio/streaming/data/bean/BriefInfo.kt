package com.ixrovio.streaming.data.bean

/**
 * 下播页的本场观众简况：观众数、头像列表和提示文案
 */
data class BriefInfo(
    var liveId: String? = null,
    var listType: Int? = null,
    var categoryId: Int? = null,
    var anchorId: String? = null,
    var audienceCount: Long? = null,
    var avatarList: List<String>? = null,
    var hint: String? = null
)
