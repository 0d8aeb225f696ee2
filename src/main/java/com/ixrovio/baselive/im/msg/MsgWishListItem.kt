/*
 * Describes one wish slot in a wish list as a Parcelable list entity. getItemType derives the row
 * layout from the slot's progress and images, and the companion holds the four type codes. Fields
 * are set only through the constructor, except giftImg and wishBgUrl, which stay mutable.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.parcel.Parcelize

@Parcelize
/**
 * @param wishItemId: 当前心愿index
 * @param giftPoolId: 礼物池的id
 * @param giftImg: 礼物图片
 * @param expectCount: 当前心愿期望值
 * @param amount: 当前心愿累计值
 * @param secret: 当前是否保密
 * @param guarderAvatar: 当前心愿人头像
 */
class MsgWishListItem(
        val wishItemId: Int? = null,
        val giftPoolId: String? = null,
        var giftImg: String? = null,
        val expectCount: Int? = null,
        val amount: Int? = null,
        val secret: Boolean? = false,
        val guarderAvatar: String? = null,
        val guarderUid: String? = null,
        var wishBgUrl: String? = null,
        val sendSource:Int? = 1
) : Parcelable, MultiItemEntity {

    /**
     * The checks run in order: finished, then wishing, then empty or stage. For example, amount 5
     * with expectCount 5 gives FINISH. Amount 3 with expectCount 5 gives WISHING. Null amount,
     * expectCount 0 and a set giftImg give STAGE_WISHING. If both images are also empty, the
     * result is EMPTY.
     */
    override fun getItemType(): Int {
        val result = PatchDispatcher.dispatch(emptyArray(), this, false, 13014, 0)
        if (result.isSupported) return result.result as Int
        AppMethodBeat.i(41035)
        // A zero or null amount never counts as finished, even when expectCount is 0.
        val realItemType = if (amount != null && amount != 0 && amount >= expectCount.intOrZero()) {
            ITEM_TYPE_FINISH
        } else if (expectCount != null && expectCount != 0) {
            ITEM_TYPE_WISHING
        } else {
            // This branch is reached only with no progress and no target, so images alone decide
            // between the empty and stage layouts.
            if (wishBgUrl.isNullOrEmpty() && giftImg.isNullOrEmpty()) {
                ITEM_TYPE_EMPTY
            } else {
                ITEM_TYPE_STAGE_WISHING
            }
        }
        AppMethodBeat.o(41035)
        return realItemType
    }


    companion object {
        const val ITEM_TYPE_WISHING = 1
        const val ITEM_TYPE_FINISH = 2
        const val ITEM_TYPE_EMPTY = 3
        //舞台模式许愿
        const val ITEM_TYPE_STAGE_WISHING = 4
    }
}
