/*
 * Its start, run by leave() when a playing user quits mid-game, cancels the game via GameApi,
 * using an empty id if unknown.
 */
package com.velvatra.sona.component.internel.game.render

import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.RunningGameData

/**
 * 原生渲染器
 */
internal class NativeRender : RenderImpl(){

    override fun start() {
        GameApi.cancelGame(bridge.acquire(RunningGameData::class.java)?.gameId ?: "")?.subscribeWith(ApiSubscriber())
    }
}
