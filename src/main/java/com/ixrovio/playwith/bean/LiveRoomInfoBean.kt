package com.ixrovio.playwith.bean

/**
 * 进房前查询的直播间状态
 */
data class LiveRoomInfoBean(
        var living: Boolean? = null
)
