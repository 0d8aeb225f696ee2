package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftConfig

/**
 * 直播间交易配置
 */
data class RoomTradeMeta(
    var liveRoomRankInfo: LiveRoomRankInfo? = null,
    var fansClubDiscount: FansDiscountConfigRoomInfo? = null,
    var weekTotalReward: Long = 0,
    var giftRule: GiftRule? = null,
    var headerInfo: LiveHeadInfo? = null,
    var giftEnter: GiftConfig? = null
) {

    /**
     * 礼物规则
     */
    data class GiftRule(
        var queueSize: Int? = null,
        var isEverRewarded: Boolean? = null // 是否打赏过
    )
}
