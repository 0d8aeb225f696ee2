/*
 * Serializable config for a link mini-game. It is filled from the constructor arguments or
 * overwritten from the anchor's SEI, and the supplier field decides which kind of game it is.
 */
package com.ixrovio.baselive.data.bean

import java.io.Serializable

/**
 * 连线小游戏配置：gid 游戏 id，sc 场景，gn 游戏名；gameSupplier 为 "SUG" 时是 SUG 供应的游戏；
 * playerLimit 为玩家上限，autoJoin 为麦上人数不超过上限时自动加入游戏
 */
class SudGameConfig(
    gid: String? = null,
    sc: String? = null,
    gn: String? = null
) : Serializable {
    var sudGameId: String? = gid
    var scene: String? = sc
    var name: String? = gn
    var icon: String? = null
    var gameSupplier: String? = null
    var sugUrl: String? = null
    var mix: Int = 0
    var gameType: Int = 0
    var captainUid: String? = null
    var anchorAvatar: String? = null
    var liveRoomId: String? = null
    var playerLimit: Int? = null
    var autoJoin: Boolean = false
    /** 是否狼人杀游戏 */
    var isWolfKill: Boolean? = null

    /**
     * Exact match on "SUG"; a null or any other supplier gives false.
     */
    val isSugGame: Boolean get() = gameSupplier == "SUG"
    /**
     * An SUG game whose sugUrl is null or empty is not an H5 game.
     */
    val isSugH5Game: Boolean get() = isSugGame && !sugUrl.isNullOrEmpty()

    /**
     * 用主播 SEI 中的游戏信息更新本配置
     */
    fun updateByAnchorLinkSudGame(info: com.ixrovio.baselive.sei.SEIData.AnchorLinkSudGame) {
        sudGameId = info.gid
        scene = info.sc
        name = info.gn
        // A non-SUG game clears the supplier, so isSugGame turns false. icon, anchorAvatar,
        // playerLimit, autoJoin and isWolfKill keep their old values.
        gameSupplier = if (info.isSug) "SUG" else null
        sugUrl = info.url
        mix = info.mix
        gameType = info.gt
        captainUid = info.lUid
        liveRoomId = info.rId
    }
}
