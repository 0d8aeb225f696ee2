/*
 * Banner row for a gift's description, which the adapter tells apart by item type 242.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：礼物描述
 */
class GiftDetailBannerItemBean(val giftDetailInfo: GiftDetailInfo?) : MultiItemEntity {
    override fun getItemType(): Int = 242
}
