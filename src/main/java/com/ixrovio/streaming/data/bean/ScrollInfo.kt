/*
 * Parcelable holder for a single vertical scroll offset, passable between Android components.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ScrollInfo(
    val offsetY: Float,
) : Parcelable
