/*
 * Plays a mixed audio stream through an Agora media player, taking the URL from the streamId of
 * the MIX stream that streamAcquire returns. isActive opens that URL and creates the player and
 * observer on first use. The observer starts playback once opening completes, reports failure and
 * playing state through AgoraReport, and turns SEI metadata into sound-level messages sent through
 * audio. isRunning stops playback and releasePlayer destroys the player. The player callbacks read
 * the startRequested flag, and hasStream, setStreamOn and addStream compare the given streamId
 * with the current MIX URL.
 */
package com.velvatra.sona.component.internel.audio.agora

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IAudioComponentProvider
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity

import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.IMediaPlayer
import io.agora.rtc2.RtcEngine

class MixStream(
    val rtcEngine: RtcEngine,
    val streamAcquire: IStreamAcquire,
    val audio: AgoraAudio
) : IStream, IAudioComponentProvider {

    /**
     * Set when the mix stream is opened and cleared when it stops. hasStream, setStreamOn and addStream branch on it.
     */
    var pulling: Boolean = false

    private var mediaPlayer: IMediaPlayer? = null

    private var playerObserver: MediaPlayerObserver? = null

    private var openedUrl = ""

    private var startRequested = false

    var componentWrapper: AudioComponentWrapper? = null

    /**
     * Returns true in every case. When pulling and streamId equals the MIX URL, it first calls
     * isRunning, which stops the player and clears both flags.
     */
    override fun hasStream(streamId: String?): Boolean {
        return if (pulling && TextUtils.equals(
                streamId,
                (streamAcquire.getStream(SteamType.MIX) as? AudioStream)?.streamId
            )
        ) isRunning() else true
    }

    /**
     * startRequested is set even when no MIX URL exists, and the method returns true whether or
     * not anything was opened.
     */
    override fun isActive(): Boolean {
        val mixStreamUrl = (streamAcquire.getStream(SteamType.MIX) as? AudioStream)?.streamId
        startRequested = true
        if (mixStreamUrl != null) {
            // The player and its observer are created once and reused, so later calls just reopen.
            // The observer reports the URL most recently opened.
            if (mediaPlayer == null) {
                mediaPlayer = rtcEngine.createMediaPlayer()?.apply {
                    setPlayerOption("enable_search_metadata", 1)
                    setPlayerOption("set_sei_filter_type", 100)
                    setPlayerOption("open_timeout_until_success", 15000)
                    registerPlayerObserver(object : MediaPlayerObserver() {
                        override fun onMetaData(
                            type: Constants.MediaPlayerMetadataType,
                            data: ByteArray?
                        ) {
                            super.onMetaData(type, data)
                            if (type == Constants.MediaPlayerMetadataType.PLAYER_METADATA_TYPE_SEI) {
                                if (data != null) {
                                    // String(data) decodes with the platform default charset. Any
                                    // parse or dispatch exception is caught and printed so it does
                                    // not escape the player callback.
                                    try {
                                        val volumeSEIData = JSON.parseObject(
                                            String(data),
                                            VolumeSEIData::class.java
                                        )
                                        if (volumeSEIData != null) {
                                            val snVolume = volumeSEIData.sn_volume
                                            if (snVolume != null) {
                                                // Only a non-empty uid with a positive val produces
                                                // a message. It is a one-entry list using uid for
                                                // both ids and val as a float, so val 35 is sent as
                                                // 35.0f.
                                                if (snVolume.uid.isNotEmpty() && snVolume.`val` > 0) {
                                                    val audioLevelInfo =
                                                        arrayListOf<SoundLevelInfoEntity>()
                                                    audioLevelInfo.add(
                                                        SoundLevelInfoEntity(
                                                            snVolume.uid,
                                                            snVolume.uid,
                                                            1.0f * snVolume.`val`
                                                        )
                                                    )
                                                    audio.dispatchMessage(
                                                        ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO,
                                                        audioLevelInfo
                                                    )
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }

                        override fun onPlayerStateChanged(
                            state: Constants.MediaPlayerState?,
                            e: Constants.MediaPlayerError?
                        ) {
                            // Opening is asynchronous, so play waits for OPEN_COMPLETED and is
                            // skipped if isRunning has cleared startRequested meanwhile. FAILED
                            // reports the error ordinal, or -1 when no error is given.
                            if (state == Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED) {
                                if (startRequested) {
                                    mediaPlayer?.play()
                                }
                            } else if (state == Constants.MediaPlayerState.PLAYER_STATE_FAILED) {
                                AgoraReport.reportPullMixFailure(
                                    openedUrl,
                                    e?.ordinal ?: -1
                                )
                            } else if (state == Constants.MediaPlayerState.PLAYER_STATE_PLAYING) {
                                AgoraReport.reportPullMixedDuration(
                                    openedUrl
                                )
                            }
                        }
                    }.also { playerObserver = it })
                }
            }
            // openedUrl is updated before open so this attempt's callbacks report the URL being
            // opened. pulling becomes true once open is requested, not when playback begins.
            AgoraReport.markPullStart()
            openedUrl = mixStreamUrl
            mediaPlayer?.open(mixStreamUrl, 0)
            pulling = true
        }
        return true
    }

    override fun isReady(): Boolean {
        return false
    }

    /**
     * Clears both flags before stopping, so an open that completes later is not played. The player
     * stays alive for the next isActive.
     */
    override fun isRunning(): Boolean {
        startRequested = false
        pulling = false
        mediaPlayer?.stop()
        return true
    }

    override fun removeStream(streamId: String): Boolean {
        return false
    }

    fun releasePlayer() {
        // Destroys the player and drops the reference, so the next startPullStream creates a fresh player and observer.
        pulling = false
        mediaPlayer?.stop()
        // The observer is unregistered before destroy and before mediaPlayer is nulled. In another
        // order the ?. call would find no player and skip unregistering.
        playerObserver?.let { mediaPlayer?.unRegisterPlayerObserver(it) }
        playerObserver = null
        mediaPlayer?.destroy()
        mediaPlayer = null
    }

    /**
     * Sets playout volume to 100 for on and 0 for off, but only while pulling and when streamId
     * equals the MIX URL. Otherwise it returns false without touching the player.
     */
    override fun setStreamOn(streamId: String?, on: Boolean): Boolean {
        val mixStreamUrl = (streamAcquire.getStream(SteamType.MIX) as? AudioStream)?.streamId
        if (pulling && TextUtils.equals(streamId, mixStreamUrl)) {
            mediaPlayer?.adjustPlayoutVolume(if (on) 100 else 0)
            return true
        }

        return false
    }

    /**
     * Refuses while already pulling. Otherwise && skips isActive unless streamId equals the MIX
     * URL. With URL U, addStream(U) opens U and returns true, and a second addStream(U) returns
     * false.
     */
    override fun addStream(streamId: String?): Boolean {
        val mixStreamUrl = (streamAcquire.getStream(SteamType.MIX) as? AudioStream)?.streamId
        if (pulling) return false

        return TextUtils.equals(streamId, mixStreamUrl) && isActive()
    }

    override fun getSession() = AudioSession.MIX

    override fun setComponent(audioComponentWrapper: AudioComponentWrapper?) {
        this.componentWrapper = audioComponentWrapper
    }
}
