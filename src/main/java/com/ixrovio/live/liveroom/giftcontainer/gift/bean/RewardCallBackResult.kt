/*
 * Mutable result object handed to RewardGiftCallback.onResult. It carries the reward response, the
 * gift detail, the status, the count and the final outcome.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * With no fields set, an instance reads as a successful send: status is SEND, count is 0 and
 * result is RewardSuccess with no GiftRewardResult.
 */
class RewardCallBackResult {
    /**
     * 打赏获取的打赏结果
     */
    var giftRewardResult: GiftRewardResult? = null
    /**
     * 礼物的详情参数
     */
    var giftDetail: GiftDetailInfo? = null
    /**
     * 自动打赏的最新的状态
     */
    var status: GiftRewardStatus = GiftRewardStatus.SEND
    /**
     *  打赏的数量
     */
    var count: Int? = 0
    /**
     * 打赏的结果
     */
    var result: RewardResult = RewardResult.RewardSuccess()
}
