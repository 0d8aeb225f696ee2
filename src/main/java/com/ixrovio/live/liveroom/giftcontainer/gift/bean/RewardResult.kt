package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.elralix.net.bean.ResponseResult

/**
 * 礼物打赏的结果
 */
sealed class RewardResult {
    /**
     * 打赏的result
     */
    data class RewardSuccess(val result: GiftRewardResult? = null) : RewardResult()

    /**
     * 打赏的失败
     */
    data class RewardFailure(val response: ResponseResult<Any>) : RewardResult()

}
