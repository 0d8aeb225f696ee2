/*
 * Parcelable pair of a reward count and scheme string, defaulting to zero and empty.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class MyAnchorTask(
        var notGetRewardCount: Int? = 0,
        var scheme: String? = ""
) : Parcelable
