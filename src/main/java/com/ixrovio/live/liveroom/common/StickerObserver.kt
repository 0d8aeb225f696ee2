/*
 * Single callback receiving a GiftRewardMessage, the same type used by reward callbacks.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.GiftRewardMessage

interface StickerObserver {
    fun onStickerReward(rewardMessage: GiftRewardMessage)
}
