/*
 * Parcelable holder for gift prices (kept as strings), effect, user identity and gift id, as
 * carried by giftInfoLiveData.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.effect

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TwoRocketGiftInfo(
    var newVersionGiftRmbPrice: String,
    var originalGiftRmbPrice: String,
    var newVersionGiftEffect: String,
    var userIdentity: Int,
    var giftId: Int,
) : Parcelable
