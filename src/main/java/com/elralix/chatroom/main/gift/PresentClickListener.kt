/*
 * Callback receiving the gift info of the gift cell a user taps.
 */
package com.elralix.chatroom.main.gift

import com.elralix.chatroom.entity.present.PresentBasisInfo

interface PresentClickListener {
    fun onGiftClick(currentGift: PresentBasisInfo)
}
