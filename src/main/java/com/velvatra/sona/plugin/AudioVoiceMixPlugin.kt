/*
 * Voice-mix plugin keyed by PluginEnum.AMIX, configured by AudioVoiceMixConfig and reporting to
 * AudioVoiceMixObserver.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioVoiceMixConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.internal.VoiceMixEffect
import com.velvatra.sona.plugin.observer.AudioVoiceMixObserver

@SonaPluginAnnotation(PluginEnum.AMIX)
interface AudioVoiceMixPlugin : SonaPlugin<AudioVoiceMixConfig, AudioVoiceMixObserver> {

    /**
     * This is the only call beyond SonaPlugin, and it takes a single VoiceMixEffect per call.
     */
    fun applyEffect(effect: VoiceMixEffect)
}
