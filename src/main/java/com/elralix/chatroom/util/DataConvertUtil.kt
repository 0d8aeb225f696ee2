/*
 * Turns a gift reward result from the server into attachment objects for the chat room.
 * toLocalRewardAttachment combines the current user's own identity with the gift and charm data in
 * the result. toRewardMsgAttachment then copies a smaller set of those fields into a
 * RewardMsgAttachment, so the local attachment is built first and the message attachment is
 * derived from it.
 */
package com.elralix.chatroom.util

import com.elralix.chatroom.entity.CRoomRewardResult
import com.elralix.chatroom.im.attachment.LocalRewardAttachment
import com.elralix.chatroom.im.attachment.RewardMsgAttachment
import com.elralix.chatroom.usermanage.ChatRoomUserManager

object DataConvertUtil {

    /**
     * The sender fields come from the ChatRoomUserManager singleton, not from the result, so they
     * describe whoever is logged in. giftType is taken from the argument rather than from the
     * result.
     */
    fun toLocalRewardAttachment(result: CRoomRewardResult,fromIsSuperAdmin: String,giftType:Int):LocalRewardAttachment{
        return LocalRewardAttachment().also {
            it.uid = ChatRoomUserManager.instance.uid
            it.fromNickname = ChatRoomUserManager.instance.orCreateUserInfo.nickname
            it.fromAvatar = ChatRoomUserManager.instance.orCreateUserInfo.avatar
            it.diamondVipLevel = result.diamondVipLevel
            it.fromIsSuperAdmin = fromIsSuperAdmin

            // Every field from here on except the bar and level values is read through subCharm
            // with a non-null assertion, so the result must carry subCharm or the first read
            // throws NullPointerException and no attachment is returned.
            it.toNickname = result.subCharm!!.toNickname
            it.toUid = result.subCharm!!.toUid
            it.money = result.subCharm!!.money
            it.doubleHitCount = result.subCharm!!.doubleHitCount
            it.amount = result.subCharm!!.amount
            it.giftName = result.subCharm!!.giftName
            it.giftImg = result.subCharm!!.giftImg
            it.giftId = result.subCharm!!.giftId
            it.giftType = giftType
            it.animationUrl = result.subCharm!!.animationUrl
            it.animationApngUrl = result.subCharm!!.animationApngUrl
            it.animation = result.subCharm!!.animation
            it.animationType = result.subCharm!!.animationType
            it.barPercent = result.barPercent
            it.rangeLevel = result.rangeLevel
            it.isRise = result.isRise
            it.giftFeature = result.subCharm!!.giftFeature
            it.animationListMP4 = result.subCharm!!.animationListMP4
        }
    }

    /**
     * Only sender, receiver nickname, amount, gift name and image, isBatch and rewardAll are
     * copied across. The other fields, such as uid targets, animation and bar data, are left out.
     */
    fun toRewardMsgAttachment(localRewardAttachment: LocalRewardAttachment):RewardMsgAttachment{
        return RewardMsgAttachment().also {
            it.uid = localRewardAttachment.uid
            it.fromNickname = localRewardAttachment.fromNickname
            it.fromAvatar = localRewardAttachment.fromAvatar
            it.diamondVipLevel = localRewardAttachment.diamondVipLevel
            it.toNickname = localRewardAttachment.toNickname
            it.amount = localRewardAttachment.amount
            it.giftName = localRewardAttachment.giftName
            it.giftImg = localRewardAttachment.giftImg
            it.isBatch = localRewardAttachment.isBatch
            it.rewardAll = localRewardAttachment.rewardAll
        }
    }


}
