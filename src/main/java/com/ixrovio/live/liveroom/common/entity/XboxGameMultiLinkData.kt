/*
 * Holds the state of a multi-person linked-mic game. The game fields are copied in from a
 * SudGameConfig by applyGameConfig, and callers read them back through the boolean checks below.
 * isGaming, isPlayer and isLinking are never set here, so the caller must keep them up to date.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty

/**
 * 多人连麦游戏数据
 */
data class XboxGameMultiLinkData(
    var isGaming: Boolean = false,
    var anchorAvatar: String? = "",
    var anchorUid: String? = "",
    var scene: String? = "",
    var gameId: String? = "",
    var gameName: String? = "",
    var gameIcon: String? = "",
    var isPlayer: Boolean? = null,
    var isLinking: Boolean? = null,
    var liveRoomId: String? = "",
    var gameSupplier: String? = "",
    var gameType: Int? = 0,
    var sugUrl: String? = ""
) {

    /**
     * Overwrites all ten config-backed fields on every call, so earlier values are never kept.
     * anchorUid is taken from captainUid. A null config makes every safe call yield null, and each
     * field then gets what stringOrEmpty or intOrDefault(0) return for null.
     */
    fun applyGameConfig (sudGameConfig: SudGameConfig?) {
        gameId = sudGameConfig?.sudGameId.stringOrEmpty()
        gameIcon = sudGameConfig?.icon.stringOrEmpty()
        gameName = sudGameConfig?.name.stringOrEmpty()
        scene = sudGameConfig?.scene.stringOrEmpty()
        anchorAvatar = sudGameConfig?.anchorAvatar.stringOrEmpty()
        anchorUid = sudGameConfig?.captainUid.stringOrEmpty()
        liveRoomId = sudGameConfig?.liveRoomId.stringOrEmpty()
        gameSupplier = sudGameConfig?.gameSupplier.stringOrEmpty()
        sugUrl = sudGameConfig?.sugUrl.stringOrEmpty()
        gameType = sudGameConfig?.gameType.intOrDefault(0)
    }

    /**
     * A null isPlayer counts as not a player. Both flags must hold.
     */
    fun isGamingPlayer(): Boolean {
        return isPlayer == true && isGaming
    }

    /**
     * True only when linking is explicitly true and no game is running.
     */
    fun isLinkingOnly(): Boolean {
        return isLinking == true && !isGaming
    }

    fun isSug(): Boolean {
        return gameSupplier == "SUG"
    }

    /**
     * Needs the exact case-sensitive supplier "SUG" and a gameType of 0 after intOrZero.
     */
    fun isSugDefaultType(): Boolean {
        return gameSupplier == "SUG" && gameType.intOrZero() == 0
    }
}
