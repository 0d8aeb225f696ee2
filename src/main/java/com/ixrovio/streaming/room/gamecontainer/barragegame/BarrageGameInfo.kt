/*
 * A Parcelable holder of the anchor's current barrage game. It is filled from a BarrageGameConfig
 * and moved through queue and play states, with gameState storing BarrageGameState.state values.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.os.Parcelable
import com.ixrovio.streaming.data.bean.BarrageGameConfig
import kotlinx.android.parcel.Parcelize

/**
 * 主播端当前弹幕游戏：配置、云渲染会话与排队状态；游戏中由组件 provide
 */
@Parcelize
class BarrageGameInfo(
    var gameId: String = "",
    var gameName: String? = null,
    var gameImg: String? = null,
    var gameIcon: String = "",
    var rewardGiftImg: String? = null,
    var rewardGiftImgs: List<String>? = null,
    var refreshMinutes: Long = 1,
    var ifReconnect: Boolean = false,
    var scene: String = "",
    var clientSession: String = "",
    var gameState: Int = BarrageGameState.IDLE.state,
    var currentPosition: Int = 0
) : Parcelable {

    /**
     * Copies only config fields; scene, clientSession, gameState and currentPosition are left
     * untouched.
     */
    fun updateGameInfo(config: BarrageGameConfig) {
        gameId = config.gameId
        gameName = config.gameName
        gameImg = config.gameImg
        gameIcon = config.gameIcon
        rewardGiftImg = config.rewardGiftImg
        rewardGiftImgs = config.rewardGiftImgs
        refreshMinutes = config.refreshMinutes
        ifReconnect = config.ifReconnect
    }

    /**
     * pos is stored as given, with no check against the state.
     */
    fun updateGameState(pos: Int, state: Int) {
        currentPosition = pos
        gameState = state
    }

    /** 游戏结束：回到空闲，保留 scene 与 clientSession */
    fun reset() {
        // gameId, names, images and refreshMinutes also survive a reset, so the next game can
        // start from the same config.
        gameState = BarrageGameState.IDLE.state
        currentPosition = 0
        ifReconnect = false
    }
}
