package com.ixrovio.gift.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * desc: 礼物打赏结果
 */

/**
 *@param remainingDiamond : 剩余钻石
 */
@Parcelize
data class GiftRewardData(val remainingDiamond: Long) : Parcelable
