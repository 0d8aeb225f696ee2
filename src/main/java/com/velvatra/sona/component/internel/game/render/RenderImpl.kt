/*
 * Base render that leaves a game through the shared bridge of game data. leave() checks whether
 * the user plays a running game and marks it as leaving. When both checks hold, it lets subclasses
 * cancel through start(), then tears down with stopRender(). bridge must be set before any call.
 */
package com.velvatra.sona.component.internel.game.render

import android.view.View
import android.view.ViewGroup
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.game.GameRender
import com.velvatra.sona.component.internel.game.GameComponentBridge
import com.velvatra.sona.component.internel.game.data.GameStage
import com.velvatra.sona.component.internel.game.data.RunningGameData
import com.velvatra.sona.component.internel.game.helper.ViewHelper
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

internal abstract class RenderImpl : Render {

    lateinit var bridge: GameComponentBridge

    var gameRender: GameRender? = null

    var containerId = -1


    override fun leave() {
        // 判断用户是否是游戏参与者
        val isUserPlaying = isUserPlaying()

        // 判断游戏是否正在进行中
        val oldGameIng = bridge.acquire(RunningGameData::class.java)
        // Both checks run before the stage is set to LEAVE, since afterwards the stage would no
        // longer read ING.
        val gameStateIng = oldGameIng?.gameStage == GameStage.ING

        // 将本地游戏状态置为离开
        val setter = bridge.observe(RunningGameData::class.java)
        setter?.set(LeaveGameSetter)

        // 游戏正在进行中, 且用户参加了游戏
        if (isUserPlaying && gameStateIng) {
            start()
        }

        // 清除Render
        stopRender()
    }

    override fun stopRender() {
        // containerId is reset to NO_ID afterwards, so a second call skips the teardown, the end
        // message and the report.
        if (containerId != View.NO_ID) {
            // 清除Container的Render
            val config = bridge.acquire(GameConfig::class.java)
            (config?.activity?.findViewById<ViewGroup>(containerId))?.let { container ->
                ViewHelper.removeCloseButton(container)
                // The game render redraws the container only when it supports the running game's
                // code; an unknown code is checked as an empty string.
                if (gameRender?.supportsGame(bridge.acquire(RunningGameData::class.java)?.gameCode ?: "") == true) {
                    gameRender?.render(container)
                }
            }

            // 发送游戏渲染结束通知
            bridge.dispatchMessage(ComponentMessage.GAME_RENDER_END, bridge.acquire(GameData::class.java) ?: GameData())

            SonaReport.report(SonaReportEvent.Builder().setCode(61007).setContent("停止渲染").setType(3).build())
        }

        containerId = View.NO_ID
    }

    /**
     * 用户是否是游戏参与者
     */
    fun isUserPlaying(): Boolean {
        val gameData = bridge.acquire(GameData::class.java)
        // False when no game data or player list exists.
        return gameData?.players?.any {
            it.playerId == bridge.acquire(UserData::class.java)?.uid
        } ?: false
    }

    abstract fun start()

    companion object {
    }
}
