/*
 * Parcelable wrapper holding one outside pendant, null by default.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeLivePendantInfo(
    var outsidePendant: OutsidePendantBean? = null
) : Parcelable
