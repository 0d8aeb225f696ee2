/*
 * Parcelable state of the anchor's up-score mode. Its helper checks treat every null flag as false
 * and a null status as not open.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 主播上分陪玩的简要信息：是否展示、开关状态（status 1 开启）、各档礼物、资料填写情况和首单优惠
 */
@Parcelize
data class CarryAnchorSimpleInfo(
    var displayCarryMode: Boolean? = null,
    var status: Int? = null,
    var giftInfo: List<UpScoreGift>? = null,
    var fillInGift: Boolean? = null,
    var fillInInfo: Boolean? = null,
    var carryInfoUrl: String? = null,
    var carryCategoryId: String? = null,
    var discoveryInfoDesc: String? = null,
    var discoveryInfoStatus: Int? = null,
    var discountInfo: CarryDiscountVO? = null,
    var giftOffShelves: Boolean? = null
) : Parcelable {

    /** 已选礼物中有下架的 */
    fun hasGiftOffShelves(): Boolean = giftOffShelves == true

    /**
     * First gift with playType 0, the one-round tier; null when the list is null or holds none.
     */
    fun findOneRoundGift(): UpScoreGift? = giftInfo?.find { it.mustFillIn() }

    /** 上分陪玩已开启 */
    fun upScoreOpen(): Boolean = status == 1

    /** 礼物与接单资料都已填写，可直接开启 */
    fun canDirectOpen(): Boolean = fillInGift == true && fillInInfo == true
}
