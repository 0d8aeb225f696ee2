/*
 * Mutable Parcelable response with an open flag and a HightlightVO list; @Keep shields it from
 * code shrinking.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class HighLightResponse(
        var open: Boolean,
        var list: ArrayList<HightlightVO>) : Parcelable
