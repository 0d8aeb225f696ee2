package com.ixrovio.livecommon.niche

/**
 * 直播间资源位的挂件列表
 */
data class ResNichePendantBean(
    var opPendantVOList: List<ResNichePendantItemBean>? = null
)
