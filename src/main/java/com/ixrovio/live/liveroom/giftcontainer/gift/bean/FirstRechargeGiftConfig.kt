/*
 * Parcelable record of a first-recharge gift's id, tab, expiry and countdown time.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FirstRechargeGiftConfig(val giftId: Int, var expireTime: Long, val tabId: Int,var countDownTime:Long) : Parcelable
