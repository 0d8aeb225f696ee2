package com.ixrovio.baselive.im.msg

/**
 * 上分陪玩栏：游戏名、段位和标签
 */
data class UpScoreCarryBar(
        var gameName: String? = null,
        var gameDan: String? = null,
        var bixinTags: List<String>? = null
)
