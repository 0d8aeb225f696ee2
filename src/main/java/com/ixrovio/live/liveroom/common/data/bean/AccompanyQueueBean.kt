/*
 * Parcelable queue entry via @Parcelize; queueIndex has no default, so every construction must
 * supply it, unlike the fill fields.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccompanyQueueBean(
    var isFill: Boolean = false,  //是否有填充信息
    var fillUrl: String = "",  //填充内容Url地址
    var queueIndex: Int,  //队列位置
) :
    Parcelable
