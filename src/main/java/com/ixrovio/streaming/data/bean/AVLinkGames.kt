package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 连麦玩法面板：连麦玩法列表和互动小游戏列表
 */
@Parcelize
data class AVLinkGames(
    var gameList: List<AVLinkGame>? = null,
    var sudGameList: List<MultiSudGameData>? = null,
    /** 是否接受其他主播的连麦 */
    var available: Boolean = false,
    /** 是否开启连麦惩罚贴纸 */
    var switchFaceU: Boolean = false,
    /** 是否使用新版摇一摇 */
    var sharkSwitch: Boolean = false
) : Parcelable
