package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * flappyboke 游戏的 SEI 数据：游戏 id、状态、难度、助力人数、助力开始时间和游戏上报的玩家数据
 */
@Parcelize
data class FlappybokeBodyBean(
    var gameId: String? = null,
    var state: Int = 0,
    var difficulty: Int = 0,
    var supportCount: Int = 0,
    var helpStartTime: Long = 0,
    var game: String? = null
) : Parcelable
