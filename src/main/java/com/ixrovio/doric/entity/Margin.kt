/*
 * Parcelable left, right, top and bottom offsets; nullable, each defaulting to zero.
 */
package com.ixrovio.doric.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Margin(
    var left: Int? = 0,
    var right: Int? = 0,
    var top: Int? = 0,
    var bottom: Int? = 0
) : Parcelable
