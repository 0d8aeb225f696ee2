/*
 * Declares the KTV audio plugin as a SonaPlugin that is configured by KTVConfig, observed by
 * AudioKTVObserver and tagged PluginEnum.AUDIO_KTV.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.KTVConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioKTVObserver

@SonaPluginAnnotation(PluginEnum.AUDIO_KTV)
interface AudioKTVPlugin : SonaPlugin<KTVConfig, AudioKTVObserver>
