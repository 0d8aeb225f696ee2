/*
 * Banner row for a gift set, which the adapter tells apart by item type 247.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：礼物套组
 */
class GiftSetDetailBannerItemBean(val giftDetailInfo: GiftDetailInfo?) : MultiItemEntity {
    override fun getItemType(): Int = 247
}
