/*
 * Holds nullable guide settings and exposes two read-only aliases over them.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦上麦引导配置：观看 rewardDuration 秒后引导上麦，上麦 rewardPeriod 秒后奖励 rewardDiamond
 */
data class MultiLinkGuideConfig(
    var rewardDiamond: Int? = null,
    var rewardDuration: Int? = null,
    var reject: Boolean? = null,
    var rewardPeriod: Int? = null,
    var needGuide: Boolean? = null
) {
    /**
     * Alias of rewardDuration that reads the field on each access.
     */
    val watchDuration: Int?
        get() = rewardDuration

    /**
     * Alias of rewardPeriod; no separate value is stored.
     */
    val afterRewardDuration: Int?
        get() = rewardPeriod
}
