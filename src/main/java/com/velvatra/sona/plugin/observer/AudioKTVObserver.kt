/*
 * Plugin observer told when KTV is ready and when media side info arrives.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.plugin.config.AudioConfig

interface AudioKTVObserver : PluginObserver {

    fun onKtvReady()
    fun onMediaSideInfo(slideInfo: AudioConfig.MediaSideInfo)
}
