/*
 * Banner row for an H5 activity, which the adapter tells apart from other banner rows by item type
 * 0xf90.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：H5 活动
 */
class H5BannerGiftDetailBannerItemBean(val giftDetailInfo: GiftDetailInfo?) : MultiItemEntity {
    override fun getItemType(): Int = 0xf90
}
