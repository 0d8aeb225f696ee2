/*
 * Its start, run by leave() when a playing user quits mid-game, cancels the game only if the web
 * game is not yet ready.
 */
package com.velvatra.sona.component.internel.game.render

import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.RunningGameData

/**
 * Web游戏渲染器
 */
internal class WebGameRender : RenderImpl() {

    override fun start() {
        // Skipped without a game render; any exception from isReady or from cancelling is
        // swallowed.
        gameRender?.let {
            // 游戏未准备好时取消游戏
            runCatching {
                // 游戏未准备好
                if (!it.isReady()) {
                    GameApi.cancelGame(bridge.acquire(RunningGameData::class.java)?.gameId ?: "")?.subscribeWith(ApiSubscriber())
                }
            }
        }
    }
}
