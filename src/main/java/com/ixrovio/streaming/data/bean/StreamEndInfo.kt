package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 下播结算信息：本场收益、观众、新增关注、送礼人数、陪伴人数和开播时间段（秒级时长）
 */
@Parcelize
data class StreamEndInfo(
    var avatar: String? = null,
    var incomeCoin: Long? = null,
    var audienceTimes: Long? = null,
    var newFollowCount: Long? = null,
    var giftAudienceCount: Long? = null,
    var accompanyCount: Long? = null,
    var firstCategoryId: Int? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var duration: Long = 0,
    var liveId: String? = null
) : Parcelable
