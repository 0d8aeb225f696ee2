/*
 * Joins the plugin observer type with the music player callback into one type, and adds hooks for
 * music side info and for a music event that carries no arguments.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.plugin.config.AudioConfig

/**
 *@Description: Music Observer
 */
interface AudioMusicPlayerObserver : PluginObserver, IAudioMusicPlayerCallback {

    fun onMusicSideInfo(slideInfo: AudioConfig.MediaSideInfo)

    fun onMusicEvent()
}
