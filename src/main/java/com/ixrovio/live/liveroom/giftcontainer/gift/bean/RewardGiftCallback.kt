package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物打赏的回调
 */
interface RewardGiftCallback {
    /**
     * 打赏的回调
     */
    fun onResult(result: RewardCallBackResult)
}
