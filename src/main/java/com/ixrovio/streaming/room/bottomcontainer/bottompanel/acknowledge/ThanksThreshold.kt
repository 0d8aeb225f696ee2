/*
 * Parcelable data holder pairing a threshold value and its description with a mutable checked
 * flag.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ThanksThreshold(
    var checkStatus: Boolean,
    val desc: String, // 阈值描述
    val threshold: Int // 阈值
) : Parcelable {
}
