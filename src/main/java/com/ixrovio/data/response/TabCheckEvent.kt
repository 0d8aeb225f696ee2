/*
 * A Parcelable pair of integers, Action and tabValue, storable in a Bundle.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class TabCheckEvent(
    var Action: Int,
    var tabValue: Int
) : Parcelable
