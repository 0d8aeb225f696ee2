/*
 * Holds one achievement entry's series name and type, name, icon and clickable flag; @Parcelize
 * generates the Parcelable code.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AchievementBaseVO(
    var seriesName: String?,
    var seriesType: Int,
    var name: String?,
    var icon: String?,
    var canClick: Boolean
) : Parcelable
