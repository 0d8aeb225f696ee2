/*
 * Holds three integer difference values, each defaulting to zero, in a mutable Parcelable data
 * class.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.light

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LightTradeGuideConfig(
    var giftRemainDiff: Int = 0,
    var fansDisappearDiff: Int = 0,
    var redPacketRemainDiff: Int = 0
) : Parcelable
