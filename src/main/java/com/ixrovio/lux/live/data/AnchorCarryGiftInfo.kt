package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 主播携带礼物（连线价格）：carryGiftPriceShowType 2 展示原价，3 只展示现价
 */
@Parcelize
data class AnchorCarryGiftInfo(
    var carryGiftPriceShowType: Int? = null,
    var originalPrice: String? = null,
    var discountPrice: String? = null
) : Parcelable
