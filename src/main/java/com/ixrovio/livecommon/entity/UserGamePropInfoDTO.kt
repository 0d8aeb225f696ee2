/*
 * Wraps the prop and player lists; canShowProps decides from the props alone.
 */
package com.ixrovio.livecommon.entity

/**
 * 用户在当前游戏里的道具和可选玩家
 */
data class UserGamePropInfoDTO(
    var billiardPropInfo: BilliardPropInfo? = null
) {
    /**
     * False when the info, its list or the list's contents are missing; players are not checked.
     */
    fun canShowProps() = !billiardPropInfo?.propList.isNullOrEmpty()

    data class BilliardPropInfo(
        var propList: ArrayList<GamePropItemDTO>? = null,
        var playerList: ArrayList<GamePlayerDTO>? = null
    )
}
