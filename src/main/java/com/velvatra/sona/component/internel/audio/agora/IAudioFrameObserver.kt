/*
 * Gives a do-nothing implementation of Agora's io.agora.rtc2.IAudioFrameObserver so subclasses
 * override only the callbacks they use. Every frame callback ignores its buffer and returns false,
 * getObservedAudioFramePosition returns 0 and the three params getters return null. The class is
 * open and reuses the interface's name, so inside this package the simple name IAudioFrameObserver
 * means this class rather than the Agora interface.
 */
package com.velvatra.sona.component.internel.audio.agora

import io.agora.rtc2.audio.AudioParams

import java.nio.ByteBuffer

open class IAudioFrameObserver : io.agora.rtc2.IAudioFrameObserver {

    override fun onRecordAudioFrame(
        channelId: String?,
        type: Int,
        samplesPerChannel: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        buffer: ByteBuffer,
        renderTimeMs: Long,
        avsync_type: Int
    ): Boolean {
        return false
    }

    override fun onMixedAudioFrame(
        channelId: String?,
        type: Int,
        samplesPerChannel: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        buffer: ByteBuffer?,
        renderTimeMs: Long,
        avsync_type: Int
    ): Boolean {
        return false

    }

    override fun onPlaybackAudioFrame(
        channelId: String?,
        type: Int,
        samplesPerChannel: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        buffer: ByteBuffer?,
        renderTimeMs: Long,
        avsync_type: Int
    ): Boolean {
        return false

    }

    override fun onPlaybackAudioFrameBeforeMixing(
        channelId: String?,
        userId: Int,
        type: Int,
        samplesPerChannel: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        buffer: ByteBuffer?,
        renderTimeMs: Long,
        avsync_type: Int
    ): Boolean {
        return false
    }

    /**
     * A subclass that wants frames must override this together with the matching callback, since
     * the base value is 0.
     */
    override fun getObservedAudioFramePosition(): Int {
        return 0
    }

    /**
     * null asks for no particular sample rate, channel count or buffer size for record frames; the
     * mixed and playback getters below do the same.
     */
    override fun getRecordAudioParams(): AudioParams? {
        return null
    }

    override fun getMixedAudioParams(): AudioParams? {
        return null
    }

    override fun getPlaybackAudioParams(): AudioParams? {
        return null
    }
}
