/*
 * Tags a SonaPlugin typed by AudioMotionCaptureConfig and AudioMotionCaptureObserver with
 * PluginEnum.AUDIO_MOTION_CAPTURE, and adds no members of its own.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioMotionCaptureConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMotionCaptureObserver

@SonaPluginAnnotation(PluginEnum.AUDIO_MOTION_CAPTURE)
interface AudioMotionCapturePlugin : SonaPlugin<AudioMotionCaptureConfig,AudioMotionCaptureObserver>
