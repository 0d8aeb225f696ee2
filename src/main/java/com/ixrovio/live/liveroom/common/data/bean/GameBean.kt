package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import com.ixrovio.streaming.data.bean.GameInfo
import com.ixrovio.streaming.data.bean.GameRule
import kotlinx.android.parcel.Parcelize

/**
 * 玩法面板中的一个玩法，newGame 为服务端标记的新玩法
 */
@Parcelize
data class GameBean(
    var gameInfo: GameInfo,
    var newGame: Boolean? = null,
    var gameRule: GameRule? = null
) : Parcelable
