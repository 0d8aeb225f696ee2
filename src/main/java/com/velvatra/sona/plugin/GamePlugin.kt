package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver

/**
 * 游戏功能插件
 */
@SonaPluginAnnotation(PluginEnum.GAME)
interface GamePlugin : SonaPlugin<GameConfig, GameObserver>
