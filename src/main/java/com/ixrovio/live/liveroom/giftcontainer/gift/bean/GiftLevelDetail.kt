package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 升级礼物的一个子等级：还差 countDiff 个升到 currentLevel
 */
data class GiftLevelDetail(
    var currentLevel: Int? = null,
    var currentLevelIcon: String? = null,
    var countDiff: Long? = null,
    var levelProgress: Int? = null
)
