package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 连麦玩法面板：连麦玩法列表和互动小游戏列表
 */
@Parcelize
data class AVLinkGames(
    var gameList: List<AVLinkGame>? = null,
    var sudGameList: List<MultiSudGameData>? = null
) : Parcelable
