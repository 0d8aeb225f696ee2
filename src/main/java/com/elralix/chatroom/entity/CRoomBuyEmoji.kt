package com.elralix.chatroom.entity

/**
 * Result of buying an emoji: the diamonds left afterwards.
 */
class CRoomBuyEmoji : CRoomModel() {
    var remainingDiamond: String? = null
}
