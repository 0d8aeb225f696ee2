/*
 * Marks the PCM player plugin with PluginEnum.AUDIO_PCM_PLAYER; it is a SonaPlugin over
 * AudioPCMPlayerConfig and AudioPCMPlayerObserver with no extra methods.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioPCMPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPCMPlayerObserver

@SonaPluginAnnotation(PluginEnum.AUDIO_PCM_PLAYER)
interface AudioPCMPlayerPlugin : SonaPlugin<AudioPCMPlayerConfig, AudioPCMPlayerObserver>
