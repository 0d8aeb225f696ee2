/*
 * Holds a user's name, avatar and reached count with a nullable list of achievement entries,
 * parcelled together with the entries.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AchievementData(
    var username: String?,
    var avatar: String?,
    var reachedNum: Int,
    var list: ArrayList<AchievementBaseVO>?
) : Parcelable
