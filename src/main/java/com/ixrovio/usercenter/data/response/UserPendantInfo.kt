package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 装扮：数量和跳转scheme
 */
@Parcelize
data class UserPendantInfo(
        val pendantCount: Int? = 0,
        val scheme: String? = ""
) : Parcelable
