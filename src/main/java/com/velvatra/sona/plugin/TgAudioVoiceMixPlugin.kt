/*
 * Shares AudioVoiceMixConfig and AudioVoiceMixObserver with AudioVoiceMixPlugin, but lacks
 * applyEffect and is keyed by PluginEnum.TG_AMIX instead.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioVoiceMixConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioVoiceMixObserver

@SonaPluginAnnotation(PluginEnum.TG_AMIX)
interface TgAudioVoiceMixPlugin : SonaPlugin<AudioVoiceMixConfig, AudioVoiceMixObserver>
