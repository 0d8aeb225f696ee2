/*
 * Parcelable holder for a competition name, rank text and scheme URL, each defaulting to empty.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GrabHeadLinesInfo(
    val competitionName: String? = "",
    val rankDesc: String? = "",
    val schemeUrl: String? = ""
) : Parcelable
