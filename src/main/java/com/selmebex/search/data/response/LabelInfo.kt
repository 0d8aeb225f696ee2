/*
 * Parcelable data class pairing an integer type code with a URL.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LabelInfo(
    var type: Int,
    var url: String
) : Parcelable
