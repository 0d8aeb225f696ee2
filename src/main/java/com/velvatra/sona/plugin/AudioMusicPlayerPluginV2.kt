/*
 * Uses the same config and observer types as AudioMusicPlayerPlugin but adds IAudioMusicPlayerV2
 * instead, and is keyed separately by PluginEnum.AUDIO_MUSIC_PLAYER_V2.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.component.audio.IAudioMusicPlayerV2
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioMusicPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver

@SonaPluginAnnotation(PluginEnum.AUDIO_MUSIC_PLAYER_V2)
interface AudioMusicPlayerPluginV2 : SonaPlugin<AudioMusicPlayerConfig, AudioMusicPlayerObserver>, IAudioMusicPlayerV2
