package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Description: 氛围实体类
 */
@Parcelize
data class Ambient(
    var name: String?,
    var url: String?,
    var img: String?,
    var selectedImg: String?,
    var isSelect: Boolean = false
) : Parcelable
