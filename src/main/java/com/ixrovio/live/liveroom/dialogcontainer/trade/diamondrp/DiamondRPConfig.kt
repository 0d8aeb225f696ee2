/*
 * Parcelable holder for the seconds DiamondRPManager waits before reporting.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class DiamondRPConfig(
    var giftRemainDiff: Int
) : Parcelable
