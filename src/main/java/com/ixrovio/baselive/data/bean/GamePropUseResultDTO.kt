package com.ixrovio.baselive.data.bean

/**
 * 使用游戏道具的结果：是否成功、失败文案，以及动画需要的道具、使用者和目标
 */
data class GamePropUseResultDTO(
    var success: Boolean? = null,
    var errorMsg: String? = null,
    var propId: String? = null,
    var propImg: String? = null,
    var fromUid: String? = null,
    var fromAvatar: String? = null,
    var targetUid: String? = null,
    var effectUrl: String? = null
)
