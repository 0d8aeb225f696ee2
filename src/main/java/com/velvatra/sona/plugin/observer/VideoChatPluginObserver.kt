/*
 * Plugin observer for video chat: speaking and silence states with a nullable SpeakEntity,
 * disconnects, errors, stream readiness, stream quality and a nullable list of sound levels.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.videochat.StreamQualityInfo
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.plugin.entity.SpeakEntity

interface VideoChatPluginObserver : PluginObserver {
    /**
     * isStart here and isSilent below are Int values rather than Boolean, and entity may be null.
     */
    fun onSpeakState(isStart: Int, entity: SpeakEntity?)
    fun onSilentSpeak(isSilent: Int, entity: SpeakEntity?)
    fun onDisconnect()
    fun onError(code: Int)
    fun onStreamReady()
    fun onStreamQuality(quality: StreamQualityInfo)
    fun onSoundLevel(soundLeveInfoEntity: List<SoundLevelInfoEntity>?)
}
