package com.ixrovio.live.liveroom.common.data.bean

/**
 * 心愿礼物打赏校验结果
 */
data class WishItemCheckResult(
    var isBag: Boolean? = null
)
