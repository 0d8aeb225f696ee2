package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商家私信会话：sendTime 为发送时间（毫秒），isRead 为是否已读
 */
@Parcelize
data class BusinessMessage(
    var fromUid: String? = null,
    var fromUserName: String? = null,
    var fromUserAvatar: String? = null,
    var content: String? = null,
    var sendTime: String? = null,
    var isRead: Boolean = false
) : Parcelable
