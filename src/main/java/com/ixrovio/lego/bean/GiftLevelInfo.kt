/*
 * Holds a user's gift level state as a Parcelable and Serializable bean, deriving the next level
 * number and a progress percentage from the grade count and remaining difference.
 */
package com.ixrovio.lego.bean

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable
import java.io.Serializable

@Parcelize
data class GiftLevelInfo(
        var giftUserLevel: Int,
        var giftLevelDiff: Int,
        var activityLeftTime: Long = 0,
        var fullScaleMessage: String? = "",
        var fullScaleFlag: Boolean = false,
        var giftLevelIcon: String? = "",
        var giftLevelNextIcon: String? = "",
        var giftGradeCount: Int
) : Parcelable, Serializable {
    fun nextLevel(): Int {
        return giftUserLevel + 1
    }

    // Percentage of the current level's grade count already reached
    fun giftProgress(): Int {
        // Multiplying by 1.0f forces float division; e.g. count 10, diff 3 gives 7 / 10 * 100 =
        // 70, truncated toward zero by toInt.
        return (((giftGradeCount - giftLevelDiff) * 1.0f / giftGradeCount * 100).toInt())
    }
}
