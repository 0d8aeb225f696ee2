/*
 * Immutable data for one reward prompt, ordered only by rewardType, so a priority queue of guides
 * yields lower type ordinals first.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftInfo
import com.velvatra.avenger.base.PatchDispatcher

data class RewardGuide(
    val avatar: String? = "",
    val uid: String? = "",
    val guideDepict: String? = "",
    val rewardGift: GiftInfo? = null,
    val rewardType: RewardGuideType = RewardGuideType.GIFT,
    val imgUrl: String? = ""
) : Comparable<RewardGuide> {

    fun compareByType(other: RewardGuide): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 6756, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(100967);
        // Ordinals 0 and 2 give -2, so this guide sorts ahead. Guides of the same type compare as
        // 0 even when their other fields differ.
        var compareValue = this.rewardType.ordinal - other.rewardType.ordinal
        AppMethodBeat.o(100967);
        return compareValue
    }

    override fun compareTo(other: RewardGuide): Int {
        AppMethodBeat.i(100968);
        var compareValue = compareByType(other)
        AppMethodBeat.o(100968);
        return compareValue
    }

}
