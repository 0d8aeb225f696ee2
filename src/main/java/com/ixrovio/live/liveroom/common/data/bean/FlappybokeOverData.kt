/*
 * Immutable Parcelable record of a finished game's outcome; Parcelize generates its parceling
 * code.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlappybokeOverData(
    val isAnchor: Boolean, // 是否主播
    val income: Int,
    val gameId: String
) : Parcelable
