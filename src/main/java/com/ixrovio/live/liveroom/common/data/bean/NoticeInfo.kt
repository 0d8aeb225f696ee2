package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 直播间公告
 */
@Parcelize
data class NoticeInfo(
    var title: String? = null,
    var status: Int = 0,
    var notice: String? = null
) : Parcelable
