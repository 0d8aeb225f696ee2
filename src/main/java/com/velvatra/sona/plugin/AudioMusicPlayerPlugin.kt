/*
 * Joins the SonaPlugin contract, typed by AudioMusicPlayerConfig and AudioMusicPlayerObserver,
 * with IAudioMusicPlayer, so one object serves as both plugin and player under
 * PluginEnum.AUDIO_MUSIC_PLAYER.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioMusicPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver

@SonaPluginAnnotation(PluginEnum.AUDIO_MUSIC_PLAYER)
interface AudioMusicPlayerPlugin : SonaPlugin<AudioMusicPlayerConfig, AudioMusicPlayerObserver>, IAudioMusicPlayer
