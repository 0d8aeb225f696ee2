package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 牙齿状态
 */
@Parcelize
data class ToothState(
    var state: Int = 0, // 0，默认
    var toothNo: Int = 0
) : Parcelable
