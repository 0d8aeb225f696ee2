/*
 * Parcelable holder for one selection flag, false unless set.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ToothChoose(
    var isSafe: Boolean =false
): Parcelable
