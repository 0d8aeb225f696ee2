/*
 * A banner row with a nullable gift detail and a mutable rewardCount that starts as null; its item
 * type is 3856.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：冠名礼物
 */
class NamedGiftDetailBannerItemBean(val giftDetailInfo: GiftDetailInfo?, var rewardCount: Int? = null) : MultiItemEntity {
    override fun getItemType(): Int = 3856
}
