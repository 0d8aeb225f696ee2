/*
 * Tags a SonaPlugin over AudioVideoPlayerConfig and AudioVideoPlayerObserver with
 * PluginEnum.VPLAYER, adding no methods beyond the base contract.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioVideoPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioVideoPlayerObserver

@SonaPluginAnnotation(PluginEnum.VPLAYER)
interface AudioVideoPlayerPlugin : SonaPlugin<AudioVideoPlayerConfig, AudioVideoPlayerObserver>
