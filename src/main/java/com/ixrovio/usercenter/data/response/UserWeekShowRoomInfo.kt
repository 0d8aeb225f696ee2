package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 周展厅：跳转scheme
 */
@Parcelize
data class UserWeekShowRoomInfo(
        val scheme: String? = ""
) : Parcelable
