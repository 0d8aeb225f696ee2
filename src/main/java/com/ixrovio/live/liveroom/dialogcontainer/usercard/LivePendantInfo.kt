/*
 * A Parcelable pair of a nullable pendant count and a nullable scheme string.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LivePendantInfo(
        val pendantCount: Int? = 0,
        val scheme: String? = ""
) : Parcelable {
}
