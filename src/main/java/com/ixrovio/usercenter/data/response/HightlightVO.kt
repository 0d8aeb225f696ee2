package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * 高光同步开关：syncAppType 1、2 为同步到的两个应用，open 为是否开启
 */
@Keep
@Parcelize
data class HightlightVO(
        var syncAppType: Int,
        var open: Boolean) : Parcelable
