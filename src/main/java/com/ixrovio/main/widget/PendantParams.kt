/*
 * Parcelable set of maximum, minimum and spacing sizes for width and height, each defaulting to
 * zero.
 */
package com.ixrovio.main.widget

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PendantParams(
        var maxWidth: Int = 0,
        var maxHeight: Int = 0,
        var minWidth: Int = 0,
        var minHeight: Int = 0,
        var disWidth: Int = 0,//间距
        var disHeight: Int = 0,//间距
) : Parcelable
