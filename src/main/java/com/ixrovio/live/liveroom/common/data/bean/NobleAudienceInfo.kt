package com.ixrovio.live.liveroom.common.data.bean

/**
 * 在线列表贵族浮层：当前用户的贵族信息，nobleType 0 未开通、1 已开通（续费）、2 体验卡
 */
data class NobleAudienceInfo(
    var nobleType: Int = 0,
    var level: Int = 0,
    var levelIcon: String? = null,
    var avatar: String? = null,
    var username: String? = null,
    var expireDate: String = "",
    var discountIcon: String? = null,
    var isHighestLevel: Boolean? = null,
    var openScheme: String? = null,
    var renewScheme: String? = null,
    var upgradeScheme: String? = null
)
