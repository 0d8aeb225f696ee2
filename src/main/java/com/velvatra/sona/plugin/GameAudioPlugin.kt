package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameAudioPluginObserver

/**
 * 游戏音频插件，游戏模式下的使用的插件。
 */
@SonaPluginAnnotation(PluginEnum.GAME_AUDIO)
interface GameAudioPlugin : SonaPlugin<AudioConfig, GameAudioPluginObserver>
