/*
 * Parcelable holder of nullable dots color, description and description color strings.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccompanyBaseVO(
    val dotsColor: String?,
    val desc: String?,
    val descColor: String?
) : Parcelable
