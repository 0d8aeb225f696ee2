/*
 * Declares the game plugin under PluginEnum.GAME as a SonaPlugin over GameConfig and GameObserver.
 * It adds calls to list, start, render, query and end games, and to show a game's result.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.component.game.GameRender
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.entity.GameInfo
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver

/**
 * 游戏功能插件
 */
@SonaPluginAnnotation(PluginEnum.GAME)
interface GamePlugin : SonaPlugin<GameConfig, GameObserver> {

    /**
     * The signature accepts null as well as a GameRender.
     */
    fun setGameRender(render: GameRender?)

    /**
     * 取房间的游戏列表，失败时回调 null
     */
    fun getGameList(callback: (List<GameInfo>?) -> Unit)

    fun startGame(gameId: String)

    /**
     * 在 containerId 指定的容器中渲染当前游戏
     */
    fun renderGame(containerId: Int, callback: PluginCallback?)

    fun isGameRunning(): Boolean

    /**
     * The result arrives as one plain string.
     */
    fun showGameResult(resultInfo: String)

    fun exitGame()

    fun quitGame()

    fun endGame()

    fun stopGame()
}
