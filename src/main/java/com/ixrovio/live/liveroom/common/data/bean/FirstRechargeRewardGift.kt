/*
 * Describes one gift inside a first-recharge reward tier, and every field is nullable.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class FirstRechargeRewardGift(
    // 礼物类型
    var giftType: Int? = null,

    // 赠送数量
    var amount: Int? = null,

    var giftTag: String? = null,

    //礼物总价
    var totalPrice: Int? = null,

    // 礼物的图片
    var giftPicture: String? = null
) : Parcelable
