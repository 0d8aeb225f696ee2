/*
 * Holds the lottery result flag.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 抽奖结果：valid 为 1 时抽奖有效
 */
data class LotteryResult(
    var valid: Int = 0
) {

    /**
     * Returns the raw Int, not a Boolean.
     */
    fun isValid(): Int = valid
}
