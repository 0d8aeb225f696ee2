/*
 * Carries a customized gift's base price, count, total and extra price items as parcelable data.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class CustomizationBasicInfo(
    val giftPrice: Int,
    val giftCount: Int,
    val totalPrice: Int,
    val priceArray: ArrayList<PriceInfo>
) : Parcelable
