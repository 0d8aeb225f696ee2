/*
 * Parcelable record for one customization tab, holding display data, a mutable selection flag and
 * an integer type.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomizationTabInfo(
    val id: String,
    val name: String,
    val price: Int,
    val icon: String,
    val preview: String? = null,
    // 是否选中
    var select: Boolean,
    val type: Int
) : Parcelable
