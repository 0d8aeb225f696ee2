package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 玩法面板中的一组玩法及组名
 */
@Parcelize
data class GameCatBean(
    var displayName: String? = null,
    var gameList: ArrayList<GameBean>? = null
) : Parcelable
