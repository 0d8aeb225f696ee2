/*
 * A banner row with a nullable gift detail and a mutable rewardCount that starts as null; its item
 * type is 241.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：周星礼物
 */
class WeekStarGiftDetailBannerItemBean(val giftDetailInfo: GiftDetailInfo?, var rewardCount: Int? = null) : MultiItemEntity {
    override fun getItemType(): Int = 241
}
