/*
 * Holds one points-earning purpose's name and its anchor flag, parcelable between Android
 * components.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Both constructor properties are written to and restored from the Parcel.
 */
@Parcelize
class EarnPointPagePurpose (
    var purposeName: String,
    var becameAnchor: Boolean
) : Parcelable
