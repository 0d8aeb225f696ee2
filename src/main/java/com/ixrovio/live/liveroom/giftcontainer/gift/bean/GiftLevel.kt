package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 升级礼物等级信息：levelGiftStatus 为 1 时已满级，levelProgress 为当前等级进度（0-100）
 */
data class GiftLevel(
    var levelGiftStatus: Int = 0,
    var currentLevel: Int = 0,
    var nextLevel: Int = 0,
    var currentLevelIcon: String? = null,
    var nextLevelIcon: String? = null,
    var fullLevelDepict: String? = null,
    var levelProgress: Int = 0,
    var countDiff: Long = 0,
    var activityImg: String? = null,
    var activityLink: String? = null,
    var subLevels: List<GiftLevelDetail>? = null
)
