package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间标签：名称和图标
 */
@Parcelize
data class LiveRoomTagInfo(
    var tagName: String? = null,
    var tagImgUrl: String? = null,
    /**
     * 标签位置，如 PERSONAL
     */
    var positionType: String? = null,
    var tagType: String? = null
) : Parcelable
