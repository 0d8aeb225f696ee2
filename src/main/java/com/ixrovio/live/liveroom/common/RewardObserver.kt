/*
 * Callbacks for gift reward and contribute messages. The onRewardComing signature exactly matches
 * the one in EffectObserver.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomContributeMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage

interface RewardObserver {
    fun onRewardComing(rewardMessage: GiftRewardMessage)
    fun onContributeUpdate(contributeMessage: CRoomContributeMessage)
}
