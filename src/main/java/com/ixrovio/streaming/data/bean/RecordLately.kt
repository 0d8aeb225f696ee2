package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 最近的版本更新记录；displayStatus 为 1 时弹窗给出去更新的入口 appUpdateUrl
 */
@Parcelize
data class RecordLately(
    val recordList: List<RecordLatelyData>? = null,
    val displayStatus: Int? = null,
    val appUpdateUrl: String? = null
) : Parcelable
