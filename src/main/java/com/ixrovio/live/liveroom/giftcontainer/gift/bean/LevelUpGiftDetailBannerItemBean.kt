/*
 * A banner row that holds a nullable GiftLevel and reports item type 243.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：升级礼物
 */
class LevelUpGiftDetailBannerItemBean(val giftLevel: GiftLevel?) : MultiItemEntity {
    override fun getItemType(): Int = 243
}
