package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioNoiseSuppressionConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioNoiseSuppressionObserver

/**
 * 降噪
 */
@SonaPluginAnnotation(PluginEnum.TF_NOISE_SUPPRESSION)
interface AudioNoiseSuppressionPlugin : SonaPlugin<AudioNoiseSuppressionConfig, AudioNoiseSuppressionObserver>
