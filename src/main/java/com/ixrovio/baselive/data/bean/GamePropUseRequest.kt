package com.ixrovio.baselive.data.bean

/**
 * 使用游戏道具的请求：道具、道具图，以及需要选人的道具的目标用户
 */
data class GamePropUseRequest(
    var propId: String? = null,
    var propImg: String? = null,
    var targetUid: String? = null
)
