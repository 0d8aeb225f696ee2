/*
 * Groups callbacks for member enter, member exit, gift reward and room notification messages. Each
 * takes a non-null message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification

interface EffectObserver {

    fun onMemberEnter(enterMessage: CRoomEnterMessage)

    fun onMemberExit(msg: CRoomExitMessage)

    /**
     * RewardObserver declares the same signature, so a class implementing both needs only one
     * override.
     */
    fun onRewardComing(rewardMessage: GiftRewardMessage)

    fun onNoticeComing(notification: LiveRoomNotification)
}
