/*
 * Serializable, mutable record of one reward gift (id, type, count, image, uid), filled from a
 * RewardAttachment by the companion factory.
 */
package com.elralix.chatroom.main.fullscreen

import com.elralix.chatroom.im.attachment.RewardAttachment
import java.io.Serializable

class WeekStarEntity : Serializable{
    var giftId: String? = null
    var giftType: Int = 0
    // 本次礼物数量
    var amount: Int = 1
    var srcAmount: Int = 1
    var giftImg: String? = null
    var uid: String? = null
    companion object {
        fun fromRewardAttachment(rewardAttachment: RewardAttachment): WeekStarEntity {
            val weekStarEntity = WeekStarEntity()
            weekStarEntity.giftId = rewardAttachment.giftId
            weekStarEntity.giftType = rewardAttachment.giftType
            // amount and srcAmount both begin at the same getAmount() value and differ only if one
            // is reassigned later.
            weekStarEntity.amount = rewardAttachment.getAmount()
            weekStarEntity.giftImg = rewardAttachment.giftImg
            weekStarEntity.srcAmount = rewardAttachment.getAmount()
            weekStarEntity.uid = rewardAttachment.uid
            return weekStarEntity
        }
    }
}
