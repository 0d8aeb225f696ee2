/*
 * Every property defaults to null, so both classes also get no-argument constructors. The tags are
 * nested BixinTag values, each holding one label text.
 */
package com.ixrovio.baselive.im.msg

/**
 * 上分陪玩栏：形象图、游戏图标、游戏名、段位和标签
 */
data class UpScoreCarryBar(
        var portrayal: String? = null,
        var gameIcon: String? = null,
        var gameName: String? = null,
        var gameDan: String? = null,
        var bixinTags: List<BixinTag>? = null
) {
    data class BixinTag(var labelText: String? = null)
}
