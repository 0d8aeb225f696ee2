package com.ixrovio.live.liveroom.common.data.bean

/**
 * 需要预加载的特效资源：地址与 md5
 */
data class EffectSourceInfo(
    var resourceUrl: String? = null,
    var resourceMd5: String? = null
)
