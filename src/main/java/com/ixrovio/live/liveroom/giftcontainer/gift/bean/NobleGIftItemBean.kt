/*
 * A banner row that wraps a nullable gift detail and reports item type 248.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 礼物详情 banner：未解锁的贵族礼物
 */
class NobleGIftItemBean(val giftDetailInfo: GiftDetailInfo?) : MultiItemEntity {
    override fun getItemType(): Int = 248
}
