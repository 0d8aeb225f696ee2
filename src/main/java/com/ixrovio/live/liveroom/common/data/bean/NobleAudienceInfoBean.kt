package com.ixrovio.live.liveroom.common.data.bean

/**
 * 在线贵族与观众信息
 */
data class NobleAudienceInfoBean(
    var audienceCount: Int = 0,
    var nobleCount: Int = 0,
    var isMultiLinking: Boolean? = null,
    var multiNobleCount: Long = 0,
    var multiTotalCount: Long = 0,
    var currentNoble: NobleAudienceInfo? = null,
    var noblePage: com.ixrovio.basemoments.data.response.BaseListBean<LiveMember>? = null,
    var audiencePage: com.ixrovio.basemoments.data.response.BaseListBean<LiveMember>? = null
)
