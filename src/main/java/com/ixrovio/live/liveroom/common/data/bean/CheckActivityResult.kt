package com.ixrovio.live.liveroom.common.data.bean

/**
 * 活动参与记录查询结果
 */
data class CheckActivityResult(
    var hasRecord: Boolean? = null
)
