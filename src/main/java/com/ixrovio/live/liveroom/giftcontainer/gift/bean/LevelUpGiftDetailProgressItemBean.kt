/*
 * A row that wraps a nullable GiftLevelDetail, with matchParent fixed at construction; its item
 * type is 244.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 升级礼物：下一级进度
 */
class LevelUpGiftDetailProgressItemBean(val giftLevelDetail: GiftLevelDetail?, val matchParent: Boolean) : MultiItemEntity {
    override fun getItemType(): Int = 244
}
