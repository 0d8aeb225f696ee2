/*
 * Sends the stream commands of a TRTC audio room to a replaceable stream implementation and
 * carries out the TRTC calls that implementation asks for. TencentStream passes itself as both
 * constructor arguments of MultiStream or MixStream. Those objects call back into setStreamMuted,
 * onStreamStarted and onStreamStopped, which mute or unmute remote audio, change remote volume,
 * and start or stop local capture, each with a report. setAudioSession swaps the implementation
 * when the session changes, and setComponent must be called first for a MixStream to receive the
 * component wrapper. Stream lookups read the local and remote entries through getStream.
 */
package com.velvatra.sona.component.internel.audio.tencent

import android.text.TextUtils
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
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
import java.util.ArrayList

internal class TencentStream(private val trtcCloud: TRTCCloud, private val sonaRoomId: String) : StreamAdapter(),
    IStream, IStreamDelegate,
    IStreamFinder, IAudioComponentProvider {


    /**
     * Kept only so it can be handed to a MixStream when the session switches to MIX.
     */
    private var componentWrapper: AudioComponentWrapper? = null

    /**
     * Starts as a MultiStream and is replaced only by setAudioSession.
     */
    private var stream: IStream

    /**
     * Set and cleared only in onStreamStopped, which uses it to start or stop local audio once per
     * change. isPublishing reads it.
     */
    private var localAudioStarted = false

    init {
        stream = MultiStream(this, this)
    }

    // 以下方法转交给当前的流实现
    override fun startPublish(streamId: String): Boolean {
        return stream.startPublish(streamId)
    }

    override fun stopPublish(): Boolean {
        return stream.stopPublish()
    }

    override fun startPullAll(): Boolean {
        return stream.startPullAll()
    }

    override fun stopPullAll(): Boolean {
        return stream.stopPullAll()
    }

    override fun startPull(streamId: String?): Boolean {
        return stream.startPull(streamId)
    }

    override fun stopPull(streamId: String?): Boolean {
        return stream.stopPull(streamId)
    }

    override fun muteStream(streamId: String?, on: Boolean): Boolean {
        return stream.muteStream(streamId, on)
    }

    override fun getSession(): AudioSession {
        return stream.getSession()
    }


    override fun findRemoteStream(userId: String?): AudioStream? {
        // If the value is not a list, the result is null. TextUtils.equals treats two nulls as
        // equal, so a null userId matches the first remote stream whose userId is also null.
        val source = getStream(SteamType.REMOTE) as? MutableList<AudioStream>
        source?.let { streams ->
            streams.filter { TextUtils.equals(it.userId, userId) }.let {
                if (it.isNotEmpty()) return it[0]
            }
        }
        return null
    }

    override fun getAllStreams(): List<AudioStream>? {
        // Remote streams come first and the local stream, if any, is added last. With neither
        // present the result is an empty list, never null.
        val kHosts = getStream(SteamType.REMOTE) as? MutableList<AudioStream>
        val kHost = getStream(SteamType.LOCAL) as? AudioStream
        val result = ArrayList<AudioStream>()
        kHosts?.let { result.addAll(it) }
        kHost?.let { result.add(it) }
        return result
    }

    fun isPublishing() = localAudioStarted

    fun setAudioSession(audioSession: AudioSession) {
        // A new implementation is built only when the session changes. Any session other than MIX
        // gets a fresh MultiStream.
        if (stream.getSession() != audioSession) {
            if (audioSession == AudioSession.MIX) {
                val mixStream = MixStream(this, this)
                stream = mixStream
                mixStream.setComponent(componentWrapper)
            } else {
                stream = MultiStream(this, this)
            }
        }
    }

    override fun setComponent(audioComponentWrapper: AudioComponentWrapper?) {
        this.componentWrapper = audioComponentWrapper
    }

    override fun setStreamMuted(streamId: String, on: Boolean): Boolean {
        // on true unmutes and on false mutes. An empty streamId applies the change to every remote
        // user instead of one.
        if (on) {
            if (TextUtils.isEmpty(streamId)) {
                trtcCloud.muteAllRemoteAudio(false)
            } else {
                trtcCloud.muteRemoteAudio(streamId, false)
            }
        } else {
            if (TextUtils.isEmpty(streamId)) {
                trtcCloud.muteAllRemoteAudio(true)
            } else {
                trtcCloud.muteRemoteAudio(streamId, true)
            }
        }
        SonaReport.report(
            SonaReportEvent.Builder().setCode(12006)
                .setContent(if (on) "拉流 streamId $streamId" else "停止拉流 streamId $streamId")
                .setType(3).build()
        )
        // Always returns true, whatever the TRTC calls above did.
        return true
    }

    override fun onStreamStopped(streamId: String, on: Boolean): Boolean {
        // A true flag starts local audio, and the flag check means repeated calls start it only
        // once.
        if (on) {
            // 推流
            if (!localAudioStarted) {
                trtcCloud.startLocalAudio(3)
                localAudioStarted = true
                SonaReport.report(
                    SonaReportEvent.Builder().setCode(12003).setContent("推流 streamId $streamId").setType(3).build()
                )
            }
        } else {
            // 停止推流
            if (localAudioStarted) {
                // Stopping switches the role to audience, then ends publishing and then local
                // capture.
                trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience)
                trtcCloud.stopPublishing()
                trtcCloud.stopLocalAudio()
                localAudioStarted = false
                SonaReport.report(
                    SonaReportEvent.Builder().setCode(12005).setContent("停止推流 streamId $streamId").setType(3).build()
                )
            }
        }
        return true
    }

    override fun onStreamStarted(streamId: String, on: Boolean): Boolean {
        // on true sets this remote user's volume to 0, and false sets it back to 100.
        trtcCloud.setRemoteAudioVolume(streamId, if (on) 0 else 100)
        SonaReport.report(
            SonaReportEvent.Builder().setCode(12014)
                .setContent(if (on) "静音 streamId $streamId" else "取消静音 streamId $streamId")
                .setType(3).build()
        )
        return true
    }

}
