/*
 * Groups the room's pendant settings, each of them optional, so a section missing from the
 * response stays null. The nested types hold the barrage-game reward images and the treasure-box
 * visibility flag.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.livecommon.niche.ResNichePendantBean

/**
 * 直播间挂件配置
 */
data class LivePendantMeta(
    var redpacketInfo: RedPacketBaseInfoBean? = null,
    var timeBox: TimeBox? = null,
    var barrageGameConfig: BarrageGameConfig? = null,
    var spiritStoneMallUrl: String? = null,
    var consumeLimitUrl: String? = null,
    var pendantPageSchema: String? = null,
    var liveParts: LivePartsInfo? = null,
    var topPendantList: ResNichePendantBean? = null,
    var wish: WishListInfo? = null
) {

    /**
     * 弹幕游戏挂件，rewardGiftImgs 为奖励礼物图片
     */
    data class BarrageGameConfig(
        var rewardGiftImgs: List<GiftImg>? = null
    )

    /**
     * One entry of rewardGiftImgs, carrying only an image address.
     */
    data class GiftImg(
        var imgUrl: String? = null
    )

    /**
     * 宝箱挂件，hidden 为空时按隐藏处理
     */
    data class TimeBox(
        var hidden: Boolean? = null
    )
}
