package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 自动弹幕配置：送礼感谢开关与门槛、感谢文案、新粉丝感谢开关与文案、发送间隔，以及文案里可用的占位词
 */
data class BarrageConfig(
    var thanksGiftStatus: Boolean = false,
    var giftThresholds: List<ThanksThreshold> = emptyList(),
    var thanksContent: BarrageInfo? = null,
    var newFansThanksStatus: Boolean = false,
    var newFansThanksContent: String? = null,
    var intervalTime: Int = 0,
    var thanksPlaceholders: List<String>? = null
)
