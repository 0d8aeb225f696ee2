/*
 * Serializable wrapper whose giftList stays null, not empty, until set.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：打赏邀请可选的礼物
 */
class RewardInvitePresentInfo : Serializable {
    var giftList: List<PresentBasisInfo>? = null
}
