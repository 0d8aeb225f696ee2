package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 周星礼物：当前周星用户、排名数量与倒计时
 */
data class WeekStarGiftInfo(
    var opId: Long? = null,
    var depictVersion: Int? = null,
    var giftRankCount: Int? = null,
    var linkTitle: String? = null,
    var linkUrl: String? = null,
    var expireTime: Long? = null,
    var avatar: String? = null,
    var userName: String? = null,
    var giftIcon: String? = null
) : Serializable
