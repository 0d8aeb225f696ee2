/*
 * Carries a nullable list of seat numbers, parcelable through Parcelize.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SpeakInfo(val needPlaySeatNumbers: List<Int>? = null) : Parcelable
