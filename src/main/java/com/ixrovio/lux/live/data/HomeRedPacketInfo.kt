/*
 * Parcelable pair of a red packet's status code and its end time.
 */
package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeRedPacketInfo(
    val redPacketStatus: Int,
    val endTime: Long
): Parcelable
