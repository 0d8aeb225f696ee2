package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.GameData

/**
 * 直播间游戏列表
 */
data class GamesList(
    var data: GameData
)
