package com.ixrovio.live.liveroom.common.data.bean

/**
 * 主播心愿单
 */
data class WishListInfo(
    var isBag: Boolean? = null
)
