/*
 * Wraps a ZegoLiveRoom instance to play, publish and mute audio streams, reporting each outcome
 * through SonaReport. Stream bookkeeping (add, remove, has, running state, session) is forwarded
 * to a swappable delegate, chosen by setAudioSession. The delegate receives this instance as its
 * callback and finder, so it can call back into setStreamMuted, onStreamStarted, onStreamStopped
 * and findRemoteStream. setComponent should run before setAudioSession(MIX_BX), because the
 * wrapper is read both when Zego room IDs are resolved and when the bx MixStream is built.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IAudioComponentProvider
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.IStreamFinder
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.component.internel.audio.StreamAdapter
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.entity.ZegoPlayStreamParams
import com.zego.zegoliveroom.entity.ZegoPublishStreamParams

internal class ZegoStream(val zegoLiveRoom: ZegoLiveRoom, val sonaRoomId: String) : StreamAdapter(), IStream, IStreamDelegate, IStreamFinder, IAudioComponentProvider {

    /**
     * Starts in the multi-stream arrangement; both constructor arguments are this instance, acting
     * as delegate and as stream finder.
     */
    private var delegate: IStream = MultiStream(this, this)

    /**
     * True only after a successful startPublishingWithParams, and stays true if stopPublishing
     * fails; onStreamStopped uses it to skip repeated publish or stop requests.
     */
    var publishing: Boolean = false

    private var audioComponentWrapper: AudioComponentWrapper? = null

    override fun removeStream(streamId: String) = delegate.removeStream(streamId)

    override fun hasStream(streamId: String?) = delegate.hasStream(streamId)

    override fun setStreamOn(streamId: String?, on: Boolean) = delegate.setStreamOn(streamId, on)

    override fun isRunning() = delegate.isRunning()

    override fun isReady() = delegate.isReady()

    override fun isActive() = delegate.isActive()

    /**
     * Despite the name, on=true starts playing streamId and on=false stops playing it; the
     * returned Boolean is the Zego call's result.
     */
    override fun setStreamMuted(streamId: String, on: Boolean): Boolean {
        val result: Boolean
        val event: SonaReportEvent
        var errorLog = ""
        if (on) {
            // In the MIX session, the play request carries extra info with mode 1; otherwise
            // extraInfo stays null.
            if (getSession() == AudioSession.MIX) {
                val extraInfo = ZegoStreamExtraPlayInfo()
                extraInfo.mode = 1
                val zegoPlayStreamParams = ZegoPlayStreamParams()
                zegoPlayStreamParams.streamID = streamId
                zegoPlayStreamParams.extraInfo = extraInfo
                // Falls back to an empty room ID when no wrapper is set, no SonaRoomData is found,
                // or the map has no ZEGO entry.
                zegoPlayStreamParams.roomID = audioComponentWrapper?.acquire(SonaRoomData::class.java)?.streamConfig?.getStreamRoomId()?.get(StreamSupplierEnum.ZEGO.name).orEmpty()
                result = zegoLiveRoom.startPlayingStreamWithParams(zegoPlayStreamParams)
            } else {
                val zegoPlayStreamParams = ZegoPlayStreamParams()
                zegoPlayStreamParams.streamID = streamId
                zegoPlayStreamParams.extraInfo = null
                zegoPlayStreamParams.roomID = audioComponentWrapper?.acquire(SonaRoomData::class.java)?.streamConfig?.getStreamRoomId()?.get(StreamSupplierEnum.ZEGO.name).orEmpty()
                result = zegoLiveRoom.startPlayingStreamWithParams(zegoPlayStreamParams)
            }
            // Success and failure share one code with opposite sign, for example 11006 on success
            // and -11006 on failure, with type 3 or 7.
            event = SonaReportEvent
                    .Builder()
                    .setCode(if (result) 11006 else -11006)
                    .setContent("拉流 streamId $streamId")
                    .setType(if (result) 3 else 7)
                    .build()
            SonaReport.report(event)
            // Called with on=false, which sets the play volume to 100 for the stream just started,
            // even when starting it failed.
            onStreamStarted(streamId, false)
        } else {
            result = zegoLiveRoom.stopPlayingStream(streamId)
            if (!result) {
                // The failure tag depends on the session: MULTI gives the multi tag, and every
                // other session gives the mix tag.
                errorLog = if (getSession() == AudioSession.MULTI) "STOP_PULL_MULTI_STREAM_FAIL" else "STOP_PULL_MIX_STREAM_FAIL"
            }
            event = SonaReportEvent
                    .Builder()
                    .setCode(if (result) 11008 else -11008)
                    .setContent("停止拉流 streamId $streamId")
                    .setEvent(errorLog)
                    .setType(if (result) 3 else 23)
                    .build()
            SonaReport.report(event)
        }
        return result
    }

    override fun addStream(streamId: String?) = delegate.addStream(streamId)

    override fun getSession() = delegate.getSession()

    /**
     * on=true sets the stream's play volume to 0 and on=false sets it to 100, so this method acts
     * as mute or unmute rather than a start notification.
     */
    override fun onStreamStarted(streamId: String, on: Boolean): Boolean {
        val result = if (on) {
            zegoLiveRoom.setPlayVolume(0, streamId)
        } else {
            zegoLiveRoom.setPlayVolume(100, streamId)
        }
        val event = SonaReportEvent
                .Builder()
                .setCode(if (result) 11014 else -11014)
                .setContent("${if (on) "静音" else "取消静音"} streamId $streamId")
                .setType(if (result) 3 else 7)
                .build()
        SonaReport.report(event)
        return result
    }

    /**
     * on=true publishes streamId and on=false stops publishing. When there is nothing to do, the
     * result stays true and no event is reported.
     */
    override fun onStreamStopped(streamId: String, on: Boolean): Boolean {
        var result = true
        var errorLog = ""
        val event: SonaReportEvent
        if (on) {
            if (!publishing) {
                // The camera is turned off before publishing, so only audio goes out on channel 0.
                zegoLiveRoom.enableCamera(false, 0)
                val expPublishParams = ZegoPublishStreamParams()
                expPublishParams.streamID = streamId
                expPublishParams.streamTitle = streamId
                expPublishParams.extraInfo = ""
                expPublishParams.publishFlag = 2
                expPublishParams.publishParams = ""
                expPublishParams.channelIndex = 0
                expPublishParams.roomID = audioComponentWrapper?.acquire(SonaRoomData::class.java)?.streamConfig?.getStreamRoomId()?.get(StreamSupplierEnum.ZEGO.name).orEmpty()
                result = zegoLiveRoom.startPublishingWithParams(expPublishParams)
                publishing = result
                event = SonaReportEvent
                        .Builder()
                        .setCode(if (result) 11003 else -11003)
                        .setContent("推流 streamId $streamId")
                        .setType(if (result) 3 else 7)
                        .build()
                SonaReport.report(event)
            }
        } else {
            if (publishing) {
                result = zegoLiveRoom.stopPublishing(0)
                // A failed stop leaves publishing true, so a later call with on=false tries
                // stopPublishing again.
                publishing = !result
                errorLog = if (result) "" else "STOP_PUSH_FAIL"
                event = SonaReportEvent
                        .Builder()
                        .setCode(if (result) 11005 else -11005)
                        .setContent("停止推流 streamId $streamId")
                        .setEvent(errorLog)
                        .setType(if (result) 3 else 23)
                        .build()
                SonaReport.report(event)
            }
        }
        return result
    }

    fun setAudioSession(audioSession: AudioSession) {
        // Returns early when the session is unchanged, which keeps the current delegate and
        // whatever state it holds.
        if (getSession() == audioSession) {
            return
        }
        if (audioSession == AudioSession.MIX) {
            delegate = MixStream(this, this)
        } else if (audioSession == AudioSession.MIX_BX) {
            // Only this branch passes the stored wrapper on; if setComponent runs later, this
            // delegate keeps the wrapper it got here.
            delegate = com.velvatra.sona.component.internel.audio.bx.MixStream(this, this)
            (delegate as com.velvatra.sona.component.internel.audio.bx.MixStream).setComponent(audioComponentWrapper)
        } else {
            delegate = MultiStream(this, this)
        }
    }

    override fun setComponent(audioComponentWrapper: AudioComponentWrapper?) {
        this.audioComponentWrapper = audioComponentWrapper
    }

    override fun findRemoteStream(streamId: String?): AudioStream? {
        // The cast yields null when the remote entry is not a MutableList, and then the method
        // returns null.
        val remoteStreamCollection = getStream(SteamType.REMOTE) as? MutableList<AudioStream>
        remoteStreamCollection?.filter {
            // TextUtils.equals treats two nulls as equal, so a null streamId can match a stream
            // whose streamId is null.
            TextUtils.equals(it.streamId, streamId)
        }?.apply {
            if (isNotEmpty()) {
                // When several streams share the ID, the first match in list order is returned.
                return this[0]
            }
        }
        return null
    }

    /**
     * Remote streams come first, followed by the local stream if there is one. When neither
     * exists, the result is an empty list, not null.
     */
    override fun getAllStreams(): List<AudioStream?>? {
        val remoteAll: MutableList<AudioStream>? = getStream(SteamType.REMOTE) as? MutableList<AudioStream>
        val localStream: AudioStream? = getStream(SteamType.LOCAL) as? AudioStream
        val streams: MutableList<AudioStream?> = mutableListOf()
        remoteAll?.apply { streams.addAll(this) }
        localStream?.let { streams.add(it) }
        return streams
    }

}
