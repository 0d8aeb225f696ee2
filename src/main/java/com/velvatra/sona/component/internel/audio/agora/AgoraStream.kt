/*
 * Drives an Agora RtcEngine for the stream interfaces. Stream bookkeeping and the isActive,
 * isReady and isRunning checks go to a swappable delegate. onStreamStarted, onStreamStopped and
 * setStreamMuted call the engine directly. The delegate starts as a MultiStream built with this
 * object as both arguments, and setAudioSession replaces it. The pushing flag keeps RTMP push
 * start and stop paired, and each engine action is reported through SonaReport.
 */
package com.velvatra.sona.component.internel.audio.agora

import android.text.TextUtils

import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IAudioComponentProvider
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.IStreamFinder
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.component.internel.audio.StreamAdapter
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

class AgoraStream(
    val rtcEngine: RtcEngine,
    val audio: AgoraAudio,
    var pushStreamUrl: String?
) : StreamAdapter(), IStream, IStreamDelegate, IStreamFinder, IAudioComponentProvider {

    private var delegate: IStream

    //是否在推流状态
    var pushing = false

    /**
     * Held so setAudioSession can hand it to a newly built MixStream; a later setComponent does
     * not reach a MixStream that already exists.
     */
    var componentWrapper: AudioComponentWrapper? = null

    var pushUrlBase = "rtmp://push-test.example/live/"

    init {
        delegate = MultiStream(this, this)
    }

    /**
     * The engine calls take a mute flag, so on is inverted: true unmutes and false mutes. An empty
     * streamId targets every remote stream; otherwise streamId must parse as an Int user id, or
     * toInt throws NumberFormatException.
     */
    override fun setStreamMuted(streamId: String, on: Boolean): Boolean {
        if (TextUtils.isEmpty(streamId)) {
            rtcEngine.muteAllRemoteAudioStreams(!on)
        } else {
            rtcEngine.muteRemoteAudioStream(streamId.toInt(), !on)
        }
        SonaReport.report(
            SonaReportEvent.Builder()
                .setCode(12006)
                .setContent("${if (on) "拉流" else "停止拉流"} streamId ${streamId}")
                .setType(3)
                .build()
        )
        return true
    }

    override fun hasStream(streamId: String?) = delegate.hasStream(streamId)

    override fun isActive() = delegate.isActive()

    override fun isReady() = delegate.isReady()

    override fun isRunning() = delegate.isRunning()

    override fun removeStream(streamId: String): Boolean {
        return delegate.removeStream(streamId)
    }

    /**
     * Sets the playback signal volume of the user whose id is streamId parsed as an Int: 0 when on
     * is true, 100 when false.
     */
    override fun onStreamStarted(streamId: String, on: Boolean): Boolean {
        rtcEngine.adjustUserPlaybackSignalVolume(streamId.toInt(), if (on) 0 else 100)
        return true
    }

    /**
     * pushing pairs the calls: a start while already pushing and a stop while not pushing are both
     * ignored. The URL is pushStreamUrl with streamId appended, so prefix P and streamId "42" give
     * P followed by 42. A stop must pass the same streamId as its start to address the same URL.
     */
    override fun onStreamStopped(streamId: String, on: Boolean): Boolean {
        if (on) {
            if (!pushing) {
                rtcEngine.startRtmpStreamWithoutTranscoding("$pushStreamUrl$streamId")
                rtcEngine.enableLocalAudio(true)
                pushing = true

                SonaReport.report(
                    SonaReportEvent.Builder()
                        .setCode(12003)
                        .setContent("推流 streamId ${streamId}")
                        .setType(3)
                        .build()
                )
            }
        } else {
            if (pushing) {
                rtcEngine.stopRtmpStream("$pushStreamUrl$streamId")
                rtcEngine.enableLocalAudio(false)

                // On stop, the channel options from audio are switched to the audience role and
                // reapplied along with closing the push and local capture.
                val agoraMediaOptions = audio.getChannelOptions()
                agoraMediaOptions.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE
                rtcEngine.updateChannelMediaOptions(agoraMediaOptions)
                pushing = false

                SonaReport.report(
                    SonaReportEvent.Builder()
                        .setCode(12005)
                        .setContent("停止推流 streamId ${streamId}")
                        .setType(3)
                        .build()
                )
            }
        }

        return true
    }

    override fun setStreamOn(streamId: String?, on: Boolean) = delegate.setStreamOn(streamId, on)

    override fun addStream(streamId: String?) = delegate.addStream(streamId)

    override fun getSession() = delegate.getSession()

    override fun setComponent(audioComponentWrapper: AudioComponentWrapper?) {
        componentWrapper = audioComponentWrapper
    }

    /**
     * Only a MutableList result is searched. Each element is cast to AudioStream, and the first
     * whose userId equals userId is returned, else null; two nulls count as equal. For entries
     * with ids "7" and "9", asking for "9" returns the second.
     */
    override fun findRemoteStream(userId: String?): AudioStream? = getStream(
        SteamType.REMOTE
    )?.let {
        if (it is MutableList<*>) {
            val tmpList = arrayListOf<AudioStream>()
            for (e in it) {
                val streamId = (e as AudioStream).userId
                if (TextUtils.equals(streamId, userId)) {
                    tmpList.add(e)
                }
            }
            tmpList.getOrNull(0)
        } else {
            null
        }
    }

    /**
     * Builds a new list of the remote streams with the local stream, when it is an AudioStream,
     * placed last. It returns an empty list rather than null when nothing is found.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAllStreams(): List<AudioStream>? {
        val remotes = getStream(SteamType.REMOTE)?.let {
            if (it is MutableList<*>)
                it as List<AudioStream> else emptyList<AudioStream>()
        } ?: emptyList()
        val local = getStream(SteamType.LOCAL)?.let {
            if (it is AudioStream)
                it else null
        }

        val list = arrayListOf<AudioStream>()
        list.addAll(remotes)
        if (local != null) {
            list.add(local)
        }

        return list
    }

    fun isPushing() = pushing

    /**
     * Acts only while the delegate is a MixStream; with a MultiStream it does nothing.
     */
    fun releaseMixPlayer() {
        (delegate as? MixStream)?.releasePlayer()
    }

    /**
     * A delegate is built only when the requested session differs from the current one. MIX builds
     * a MixStream carrying the current componentWrapper; any other session builds a MultiStream.
     */
    fun setAudioSession(audioSession: AudioSession) {
        if (delegate.getSession() != audioSession) {
            if (audioSession == AudioSession.MIX) {
                delegate = MixStream(
                    rtcEngine,
                    this,
                    audio
                ).apply { setComponent(componentWrapper) }
            } else {
                delegate = MultiStream(this, this)
            }
        }
    }

}
