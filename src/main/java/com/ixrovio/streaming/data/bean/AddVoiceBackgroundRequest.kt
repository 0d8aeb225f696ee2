package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Description: 添加图片Entity
 */
@Parcelize
data class AddVoiceBackgroundRequest(
    var img: String?,
    var width: Int?,
    var height: Int?
) : Parcelable
