/*
 * Turns one reward result into a single GiftCollectMessage sent as the current user, or into an
 * empty list when the result has no gift.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult

/**
 * 送礼：打赏成功后先在本地显示自己的送礼消息，服务端下发的同一条消息（msgFilter 为 0）会被过滤
 */
class LocalAngleGiftParser : BaseLocalAngleMsgParser<GiftRewardResult>() {

    override fun parse(t: GiftRewardResult): List<AbsCRoomMessage> {
        val gift = t.rewardGift ?: return emptyList()
        val userManager = LiveUserManager.getInstance()
        val message = GiftCollectMessage()
        // The sender fields come from LiveUserManager, so the message always shows the local user.
        message.uid = userManager.uid5
        message.username = userManager.userInfo?.username
        message.avatar = userManager.userInfo?.avatar
        message.recUid = gift.receiveUser?.uid
        message.giftId = gift.giftId?.toString()
        message.giftName = gift.giftName
        message.giftImg = gift.giftImg
        // Without hit data, count and hitCount are both 1.
        message.count = t.giftHit?.rewardCount ?: 1
        message.hitCount = t.giftHit?.hitCount ?: 1
        // A missing price becomes 0.
        message.diamond = gift.giftPrice ?: 0
        return listOf(message)
    }
}
