/*
 * Declares the VIDEO_TYPE plugin as a SonaPlugin typed with VideoTypeConfig and VideoTypeObserver,
 * and adds no methods of its own.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoTypeObserver

@SonaPluginAnnotation(PluginEnum.VIDEO_TYPE)
interface VideoTypePlugin: SonaPlugin<VideoTypeConfig, VideoTypeObserver> {

}
