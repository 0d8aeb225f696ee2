package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间封面信息：竖版、方形、横版封面及封面框与主题色
 */
@Parcelize
data class LiveRoomCoverInfo(
    var coverImgUrlOfVertical: String? = null,
    var coverImgUrlOfSquare: String? = null,
    var coverImageUrlOfRectangle: String? = null,
    var coverFrameOfVertical: String? = null,
    var coverFrameOfRectangle: String? = null,
    var themeColor: String? = null,
    /**
     * 为 true 时使用升级后的竖版封面
     */
    var upgradeStatus: Boolean? = null,
    var upgradedCoverImgUrlOfVertical: String? = null,
    /**
     * 语音直播封面上的声波图
     */
    var sonicWaveImgUrl: String? = null
) : Parcelable
