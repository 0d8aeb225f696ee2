package com.ixrovio.baselive.im.msg

/**
 * 一个特效资源：mp4 地址和它的 md5；isCustom 表示定制礼物特效，extraInfo 为播放器的附加参数
 */
data class SpecialSource(
        val mp4Url: String?,
        val md5: String?,
        val isCustom: Boolean? = false,
        val extraInfo: HashMap<String, String>? = null
)
