package com.ixrovio.livecommon.entity

/**
 * 游戏道具
 */
data class GamePropItemDTO(
    var propId: String? = null,
    var propImg: String? = null,
    var needSelectPlayer: Boolean? = null,
    var isMaxUse: Boolean = false,
    var cdEndTime: Long? = null,
    var selected: Boolean = false
) {
    /** 冷却还没结束 */
    fun needCd() = (cdEndTime ?: 0L) > System.currentTimeMillis()
}
