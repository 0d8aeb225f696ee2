package com.velvatra.sona.data.entity

import com.velvatra.sona.plugin.entity.GameInfo

/**
 * 房间的游戏列表，取到后放进房间数据
 */
class GameInfoResponse(var list: List<GameInfo>? = null)
