/*
 * Turns RtcEngine event callbacks into calls on replaceable observer fields. The role and join
 * observers are one-shot: each is nulled after its first success or error, so a caller sets it
 * again before every join or role change. The user, volume, token and stream-message observers
 * stay until clearObservers. Connection failures and remote audio failure or start times also go
 * to AgoraReport, with no observer involved.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * 音频事件管理
 */
class AgoraEventManager : IRtcEngineEventHandler() {

    /**
     * Gets only messages whose uid is nonzero and whose data is non-null.
     */
    var streamMessageObserver: OnStreamMessage? = null
    var tokenObserver: TokenObserver? = null
    /**
     * onSuccess receives the local uid on join. onError receives the reason when the connection
     * state becomes failed, and the field is cleared after either call.
     */
    var joinObserver: Observer<Int>? = null
    /**
     * onSuccess receives the new role, onError the failure reason, and the field is cleared after
     * either call.
     */
    var roleObserver: Observer<Int>? = null
    var userObserver: UserObserver? = null
    var volumeObserver: VolumeObserver? = null

    /**
     * Sets all six observer fields to null.
     */
    fun clearObservers() {
        roleObserver = null
        joinObserver = null
        userObserver = null
        volumeObserver = null
        streamMessageObserver = null
        tokenObserver = null
    }

    /**
     *
     * 切换角色成功
     */
    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        AppMethodBeat.i(5537);
        super.onClientRoleChanged(oldRole, newRole)
        roleObserver?.onSuccess(newRole)
        roleObserver = null
        AppMethodBeat.o(5537);
    }

    /**
     *
     * 切换角色失败
     */
    override fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {
        AppMethodBeat.i(5535);
        super.onClientRoleChangeFailed(reason, currentRole)
        roleObserver?.onError(reason)
        roleObserver = null
        AppMethodBeat.o(5535);
    }

    /**
     * 加入rtc房间成功
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        AppMethodBeat.i(5532);
        super.onJoinChannelSuccess(channel, uid, elapsed)
        joinObserver?.onSuccess(uid)
        joinObserver = null
        AppMethodBeat.o(5532);
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        AppMethodBeat.i(5534);
        super.onConnectionStateChanged(state, reason)
        //连接失败
        if (state == Constants.CONNECTION_STATE_FAILED) {
            AgoraReport.reportRoomError(reason, "")
            joinObserver?.onError(reason)
            joinObserver = null
        }
        AppMethodBeat.o(5534);
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        AppMethodBeat.i(5539);
        super.onUserJoined(uid, elapsed)
        userObserver?.onUserJoined2(uid, elapsed)
        AppMethodBeat.o(5539);
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        AppMethodBeat.i(5541);
        super.onUserOffline(uid, reason)
        userObserver?.onUserOffline2(uid, reason)
        AppMethodBeat.o(5541);
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        AppMethodBeat.i(6335);
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
        // A failed state reports the reason and a starting state reports elapsed as a duration,
        // both keyed by the uid as text; other states are ignored.
        if (state == Constants.REMOTE_AUDIO_STATE_FAILED) {
            AgoraReport.reportPullMultiFailure(uid.toString(), reason)
        } else if (state == Constants.REMOTE_AUDIO_STATE_STARTING) {
            AgoraReport.reportPullMultiDuration(uid.toString(),elapsed)
        }
        AppMethodBeat.o(6335);
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        AppMethodBeat.i(5530);
        super.onStreamMessage(uid, streamId, data)
        if (uid != 0 && data != null) {
            streamMessageObserver?.onMessage(uid, streamId, data)
        }
        AppMethodBeat.o(5530);
    }

    /**
     * Observers get only the notice; the token argument is not passed on.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        AppMethodBeat.i(6332);
        super.onTokenPrivilegeWillExpire(token)
        tokenObserver?.onTokenWillExpire()
        AppMethodBeat.o(6332);
    }

    override fun onAudioVolumeIndication(
        speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int,
    ) {
        AppMethodBeat.i(5528);
        super.onAudioVolumeIndication(speakers, totalVolume)
        volumeObserver?.onAudioVolumeIndication(speakers, totalVolume)
        AppMethodBeat.o(5528);
    }

    fun interface OnStreamMessage {
        fun onMessage(uid: Int, streamId: Int, data: ByteArray?)
    }

    /**
     * T is what succeeded, such as a uid or a role, and code is the engine's reason value.
     */
    interface Observer<T> {
        fun onSuccess(t: T)
        fun onError(code: Int)
    }

    interface UserObserver {
        fun onUserJoined2(uid: Int, elapsed: Int)
        fun onUserOffline2(uid: Int, reason: Int)
    }

    fun interface TokenObserver {
        fun onTokenWillExpire()
    }

    fun interface VolumeObserver {
        fun onAudioVolumeIndication(
            speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
            totalVolume: Int,
        )
    }
}
