/*
 * A mutable gift tier that assign fills and reset clears. Neither touches playType, playTypeName,
 * select or none, so the tier keeps its slot and picker flags.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 上分陪玩的礼物档位：playType 0 为一局（必须填写），giftStatus 1 为已填写；
 * none 为"不设置"选项，select 为礼物选择弹层中的选中态
 */
@Parcelize
data class UpScoreGift(
    var playType: Int = 0,
    var playTypeName: String? = null,
    var poolId: Int? = null,
    var giftName: String? = null,
    var giftImg: String? = null,
    var price: Long = 0,
    var giftStatus: Int? = null,
    var select: Boolean = false,
    var none: Boolean = false
) : Parcelable {

    fun mustFillIn(): Boolean = playType == 0

    /**
     * Any giftStatus other than 1, null included, counts as empty, so reset always leaves the tier
     * empty.
     */
    fun empty(): Boolean = giftStatus != 1

    /**
     * A poolId of 0 counts the same as null.
     */
    fun emptyPoolId(): Boolean = poolId == null || poolId == 0

    /** 用选中的礼物覆盖本档，playType 不变 */
    fun assign(other: UpScoreGift) {
        // The copy goes field by field, so later edits to other leave this tier unchanged.
        poolId = other.poolId
        giftName = other.giftName
        giftImg = other.giftImg
        price = other.price
        giftStatus = other.giftStatus
    }

    /** 清空本档礼物，回到未填写 */
    fun reset() {
        poolId = null
        giftName = null
        giftImg = null
        price = 0
        giftStatus = null
    }
}
