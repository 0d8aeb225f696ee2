package com.ixrovio.gift.dialog

/**
 * desc: 打赏回调
 */
interface RewardListener {

    /**
     * 有赠送礼物 回调
     */
    fun onReward()

}
