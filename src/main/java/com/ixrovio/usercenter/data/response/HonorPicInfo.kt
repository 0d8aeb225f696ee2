package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 荣誉殿堂：数量和跳转scheme
 */
@Parcelize
data class HonorPicInfo(
        val honorCount: Int? = 0,
        val scheme: String? = ""
) : Parcelable
