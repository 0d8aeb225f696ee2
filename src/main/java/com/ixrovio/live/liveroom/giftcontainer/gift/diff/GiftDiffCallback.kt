/*
 * Tells DiffUtil when two gift entries are the same gift and when their shown content is
 * unchanged. The two public overrides delegate to private checks. Each check first asks
 * PatchDispatcher and returns its result when the dispatch reports it supported.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.diff

import androidx.recyclerview.widget.DiffUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.velvatra.avenger.base.PatchDispatcher

class GiftDiffCallback : DiffUtil.ItemCallback<GiftDetailInfo>() {

    override fun areItemsTheSame(oldItem: GiftDetailInfo, newItem: GiftDetailInfo): Boolean {
        AppMethodBeat.i(98988)
        val isSameGiftId = isSameGiftId(oldItem, newItem)
        AppMethodBeat.o(98988)
        return isSameGiftId
    }

    override fun areContentsTheSame(oldItem: GiftDetailInfo, newItem: GiftDetailInfo): Boolean {
        AppMethodBeat.i(98991)
        val isContentSame = isContentSame(oldItem, newItem)
        AppMethodBeat.o(98991)
        return isContentSame
    }

    private fun isSameGiftId(oldItem: GiftDetailInfo, newItem: GiftDetailInfo): Boolean {
        // When the dispatch reports isSupported, its result replaces the comparison below.
        // Otherwise identity rests on giftId alone, so two entries with equal giftId count as the
        // same item even if every other field differs.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(oldItem, newItem), this, false, 6410, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(98986)
        val isTheSame = (oldItem.giftId == newItem.giftId)
        AppMethodBeat.o(98986)
        return isTheSame
    }

    private fun isContentSame(oldItem: GiftDetailInfo, newItem: GiftDetailInfo): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(oldItem, newItem), this, false, 6410, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(98989)
        // Only these seven fields count as content. Nested objects are compared through safe
        // calls, so if giftExtra is missing on both sides the counts compare null == null and are
        // equal. If it is missing on one side, that side gives null and matches only when the
        // other count is also null. A false here makes DiffUtil report a change for that row.
        val isTheSame = (oldItem.giftImg == newItem.giftImg)
                && (oldItem.giftName == newItem.giftName)
                && (oldItem.giftExtra?.count == newItem.giftExtra?.count)
                && (oldItem.giftFans?.fansGiftStatus == newItem.giftFans?.fansGiftStatus)
                && (oldItem.giftNoble?.nobleGiftStatus == newItem.giftNoble?.nobleGiftStatus)
                && (oldItem.giftSponsor?.userName == newItem.giftSponsor?.userName)
                && (oldItem.select == newItem.select)
        AppMethodBeat.o(98989)
        return isTheSame
    }
}
