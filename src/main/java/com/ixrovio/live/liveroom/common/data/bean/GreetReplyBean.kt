package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 主播打招呼的回应选项：replyType 为 1 时是默认的礼貌回应
 */
@Parcelize
data class GreetReplyBean(
    var replyType: Int = 0,
    var name: String? = null
) : Parcelable
