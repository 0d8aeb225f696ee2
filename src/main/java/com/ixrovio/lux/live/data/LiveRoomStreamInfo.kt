package com.ixrovio.lux.live.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 多人直播流信息：一路拉流的清晰度、协议和是否默认
 */
@Parcelize
data class LiveRoomStreamInfo(
    /**
     * 清晰度
     */
    var definition: String? = null,
    /**
     * 拉流协议，如 HDL
     */
    var protocol: String? = null,
    /**
     * 是否为默认流
     */
    var isDefault: Boolean = false
) : Parcelable
