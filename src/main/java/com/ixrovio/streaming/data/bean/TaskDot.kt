package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 任务
 */
@Parcelize
data class TaskDot(
    var dotCount: Int = 0
) : Parcelable
