/*
 * A row that wraps one nullable GiftLevelDetail and reports item type 245.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 升级礼物：其他等级
 */
class LevelUpGiftDetailNoProgressItemBean(val giftLevelDetail: GiftLevelDetail?) : MultiItemEntity {
    override fun getItemType(): Int = 245
}
