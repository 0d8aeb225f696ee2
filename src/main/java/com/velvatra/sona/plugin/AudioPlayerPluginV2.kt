/*
 * Reuses AudioPlayerConfig and AudioPlayerObserver, but unlike AudioPlayerPlugin it declares
 * neither IAudioPlayer nor setPosition; its key is PluginEnum.APLAYER_V2.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

@SonaPluginAnnotation(PluginEnum.APLAYER_V2)
interface AudioPlayerPluginV2 : SonaPlugin<AudioPlayerConfig, AudioPlayerObserver>
