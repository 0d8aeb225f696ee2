/*
 * Plugin observer for multiplayer games that receives each game event together with its data, and
 * receives business payloads separately.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent

/**
 * 描述：多人游戏观察者
 */
interface GameObserver : PluginObserver {
    fun onGameEvent(gameEvent: GameEvent, gameData: GameData)

    fun onGameBusiness(businessBean: GameBusinessBean)
}
