/*
 * Holds dispatch flags as 0/1 integers, with boolean helpers that treat only 1 as true.
 */
package com.elralix.chatroom.entity

class DispatchEnterVO : CRoomModel() {
    var isBigGod: Int = 0
    var isTalent: Int = 0
    var isVoiceRoom: Int = 0

    fun isBigGod(): Boolean {
        return isBigGod == 1
    }

    fun isTalent(): Boolean {
        return isTalent == 1
    }

    /**
     * True when either flag is exactly 1.
     */
    fun isGodOrTalent(): Boolean {
        return isBigGod == 1 || isTalent == 1
    }

    fun isVoiceRoom(): Boolean {
        return isVoiceRoom == 1
    }
}
