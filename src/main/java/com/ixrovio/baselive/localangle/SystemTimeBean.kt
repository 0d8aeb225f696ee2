/*
 * Parcelable holder for a single timestamp, which defaults to zero.
 */
package com.ixrovio.baselive.localangle

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SystemTimeBean(
    val timestamp: Long = 0L
) : Parcelable {
}
