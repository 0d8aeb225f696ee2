/*
 * Serializable bean that describes one gift: its identity, price and count, images and animations,
 * activity links, level and fan-lock data, and selection state. Most fields are plain public
 * properties. Several boolean getters only wrap the stored value between AppMethodBeat calls. A
 * few checks turn nullable or integer flags into plain Booleans, and they treat null as false.
 */
package com.ixrovio.lego.bean

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class GiftInfo : Serializable {
    var id: String? = null

    var receiveId: String? = null

    var diamond = 0

    var img: String? = null

    var count = 0

    var name: String? = null

    var icon: String? = null

    var position = 0

    var giftDesc: String? = null

    var gender = 0

    var freeDuration: Long = 0

    /**
     * Stored as an int. Only 1 means free when read through isFree(), and setIsFree is the only
     * way to change it from outside.
     */
    private var isFree = 0

    var overdueTime: Long = 0

    /**
     * 是否为双击礼物
     */
    var isDoubleHit = false
        get() {
            AppMethodBeat.i(21527)
            val b = field
            AppMethodBeat.o(21527)
            return b
        }

    var version = 0

    var isFullscreen = false
        get() {
            AppMethodBeat.i(21527)
            val b = field
            AppMethodBeat.o(21527)
            return b
        }

    var isGiftLevel = false
        get() {
            AppMethodBeat.i(21527)
            val b = field
            AppMethodBeat.o(21527)
            return b
        }

    var giftBaseMap: String? = null

    var giftNumberConfig: List<GiftNumberConfig>? = null

    var activityTitle: String? = null

    var activityImg: String? = null

    var activityLink: String? = null

    var animationApng: String? = null

    var animationGif: String? = null

    var animationName: String? = null

    var giftLevelInfo: GiftLevelInfo? = null
    /**
     * Nullable lock flag, read through isFansGiftLock, where null counts as unlocked.
     */
    var isLock: Boolean? = false
    var isFansExclusiveGift: Boolean? = false
    /**
     * Integer flag read by isGraffiti. Only 1 counts as a graffiti gift, and null is taken as 0.
     */
    var isGraffitiGift: Int? = 0
    val hitTime: Int?  = 0
    var isSelected = false
        get() {
            AppMethodBeat.i(21527)
            val b = field
            AppMethodBeat.o(21527)
            return b
        }

    var isChoice = false
        get() {
            AppMethodBeat.i(21527)
            val b = field
            AppMethodBeat.o(21527)
            return b
        }

    var giftTimeState: String? = null
    fun setIsFree(free: Int) {
        isFree = free
    }

    fun isFree(): Boolean = isFree == 1

    val isGraffiti: Boolean
        get() {
            AppMethodBeat.i(21527)
            val boolean = (isGraffitiGift ?: 0) == 1
            AppMethodBeat.o(21527)
            return boolean
        }


    fun exclusiveFansGift(): Boolean {
        AppMethodBeat.i(21527)
        // Null counts as not exclusive.
        val exclusiveFansGift = isFansExclusiveGift ?: false
        AppMethodBeat.o(21527)
        return exclusiveFansGift
    }

    fun isFansGiftLock(): Boolean {
        AppMethodBeat.i(21527)
        val fansGiftLock = isLock ?: false
        AppMethodBeat.o(21527)
        return fansGiftLock
    }
}
