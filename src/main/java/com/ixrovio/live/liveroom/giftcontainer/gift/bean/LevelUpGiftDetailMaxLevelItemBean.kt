/*
 * A row that carries no data and reports item type 246.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 升级礼物：已满级
 */
class LevelUpGiftDetailMaxLevelItemBean : MultiItemEntity {
    override fun getItemType(): Int = 246
}
