package com.ixrovio.live.liveroom.common.data.bean

/**
 * 主播贴纸：stickerEffectV2 为特效资源地址
 */
data class StickerInfo(
    var stickerEffectV2: String? = null
)
