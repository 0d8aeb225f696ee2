/*
 * Merges PluginObserver and the audio player callback into one type without adding members.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.audio.IAudioPlayerCallback

interface AudioPlayerObserver : PluginObserver, IAudioPlayerCallback
