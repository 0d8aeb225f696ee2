package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 主播清单：游戏名、段位、图片和玩法标签
 */
@Parcelize
data class AnchorGameIntroInfo(
    var gameName: String? = null,
    var gameRank: String? = null,
    var gameImageUrl: String? = null,
    var liveGameImageUrl: String? = null,
    var playStyleList: List<String>? = null
) : Parcelable
