/*
 * Parcelable holder of a dots color, a description and its color, all nullable.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccompanyBaseVO(
        val dotsColor: String?,
        val desc: String?,
        val descColor: String?
) : Parcelable
