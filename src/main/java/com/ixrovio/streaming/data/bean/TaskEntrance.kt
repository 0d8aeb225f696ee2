package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 任务
 */
@Parcelize
data class TaskEntrance(
    var hasDot: Boolean = false,
    var displayEntrance: Boolean? = false,
    var url: String? = null
) : Parcelable
