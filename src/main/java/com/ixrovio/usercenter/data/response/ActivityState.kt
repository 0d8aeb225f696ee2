/*
 * Carries two nullable flags telling whether any activity ends or begins today; @Keep stops code
 * shrinking from removing the class.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ActivityState(
    // 是否当日结束活动
    var thereAreActivitiesEndToday: Boolean?,
    // 是否当日新活动
    var thereAreActivitiesBeginToday: Boolean?,

) : Parcelable
