package com.velvatra.sona.plugin.entity

/**
 * 房间可玩的一个游戏：gameCode 区分游戏种类，name、imgUrl 用于列表展示
 */
class GameInfo(
    var gameId: String? = null,
    var gameCode: String? = null,
    var name: String? = null,
    var imgUrl: String? = null
)
