/*
 * Holds a nullable seat number and status, parcelable through Parcelize.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SeatInfo(val seatNumber: Int? = null, val status: Int? = null) : Parcelable
