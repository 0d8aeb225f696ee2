package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 一档首充的直播间奖励和聊天室奖励
 */
@Parcelize
data class FirstRechargeRewardUnit(
    var liveRewards: List<FirstRechargeRewardGift>? = null,
    var chatRewards: List<FirstRechargeRewardGift>? = null
) : Parcelable
