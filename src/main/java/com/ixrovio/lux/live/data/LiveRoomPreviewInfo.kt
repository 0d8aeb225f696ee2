package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 列表里预览直播的拉流信息
 */
@Parcelize
data class LiveRoomPreviewInfo(
    var pullStreamUrl: String? = null,
    var whetherCanPreview: Boolean? = null
) : Parcelable
