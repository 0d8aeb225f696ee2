package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 首充奖励：三档奖励、说明和过期时间（秒）
 */
@Parcelize
data class FirstRechargeReward(
    var firstRechargeRewardUnits: List<FirstRechargeRewardUnit>? = null,
    var note: String? = null,
    var expireTime: Long? = null
) : Parcelable
