package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间连线信息，来自 scheme 的 faceLinkInfo 参数
 */
@Parcelize
data class LiveRoomLinkInfo(
    var hasFaceLink: Boolean? = null
) : Parcelable
