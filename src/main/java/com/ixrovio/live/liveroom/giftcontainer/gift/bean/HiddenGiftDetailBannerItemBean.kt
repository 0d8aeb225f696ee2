/*
 * A list row that carries optional hidden-gift info and reports item type 0xf9.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：隐藏礼物
 */
class HiddenGiftDetailBannerItemBean(val giftInfo: HiddenGiftInfo?) : MultiItemEntity {
    override fun getItemType(): Int = 0xf9
}
