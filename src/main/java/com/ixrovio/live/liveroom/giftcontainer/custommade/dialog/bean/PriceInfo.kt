/*
 * Holds one named price entry, shown as a row in the breakdown list.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class PriceInfo(
    val name: String,
    val price: Int
) : Parcelable
