package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间进行中的游戏状态：scene 为游戏场景，uidList 为参与者
 */
data class GameStateInfoVO(
    var scene: String? = null,
    var isSudGame: Boolean? = null,
    var uidList: List<String>? = null
)
