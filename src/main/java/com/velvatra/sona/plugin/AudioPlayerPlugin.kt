/*
 * Combines SonaPlugin, typed by AudioPlayerConfig and AudioPlayerObserver, with IAudioPlayer under
 * PluginEnum.APLAYER, and adds one call that selects the item to play by its playlist index.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

@SonaPluginAnnotation(PluginEnum.APLAYER)
interface AudioPlayerPlugin : SonaPlugin<AudioPlayerConfig, AudioPlayerObserver>, IAudioPlayer {

    /**
     * 设置当前播放的下标（播放列表中的位置）
     */
    fun setPosition(position: Int)
}
